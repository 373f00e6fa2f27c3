/*
 * The tip screen that offers fixed tip percentages and, when allowed, a custom amount.
 */
package com.braberix.api.paymentsdk.dialogs.tip

import com.braberix.api.shared.Currency
import com.braberix.api.shared.TipConfiguration
import java.math.BigInteger

interface FixedAmountContract {
    interface View : TipContract.View {
        fun showFixedTips(fixedTips: List<TipPercentageView>)
        fun showCustomAmountTip(customAmountTip: TipPercentageView)
        fun hideCustomAmountTip()
        /**
         * Hands over everything the custom amount screen's setup needs except numPad, so the fixed
         * screen can open that screen.
         */
        fun showSetCustomAmount(
            amount: BigInteger,
            baseAmount: BigInteger,
            currency: Currency,
            tipConfiguration: TipConfiguration,
            timeout: Long
        )
        fun showTotal(total: String)
        fun showMenu(okButtonText: String, isOkButtonEnabled: Boolean, skipButtonText: String, isSkipButtonEnabled: Boolean)
    }

    interface Presenter : TipContract.Presenter {
        fun setup(
            amount: BigInteger,
            baseAmount: BigInteger,
            currency: Currency,
            tipConfiguration: TipConfiguration,
            timeout: Long
        )
        fun onTipClicked(index: Int)
        fun onCustomAmountClicked()
        /**
         * The custom amount screen reports its result here. These two methods mirror
         * TipDialogResultListener's onTipSelected and onTimeout, but arrive on this presenter.
         */
        fun onCustomAmountSet(tip: BigInteger)
        /**
         * A timeout on the custom amount screen comes back through this separate call rather than
         * through onClosed.
         */
        fun onCustomAmountTimeout()
    }
}
