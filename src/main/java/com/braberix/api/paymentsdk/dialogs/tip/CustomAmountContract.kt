/*
 * The tip screen where the customer keys in a tip amount on a number pad.
 */
package com.braberix.api.paymentsdk.dialogs.tip

import com.braberix.api.shared.Currency
import com.braberix.api.shared.TipConfiguration
import java.math.BigInteger

interface CustomAmountContract {
    /**
     * Adds the tip and total amount lines and the number pad to the shared tip view.
     */
    interface View : TipContract.View {
        fun showAmounts(tipAmount: String, totalAmount: String)
        fun showNumPad(okEnabled: Boolean, cancelEnabled: Boolean)
        fun hideNumPad()
    }

    interface Presenter : TipContract.Presenter {
        /**
         * Same parameters as FixedAmountContract.View.showSetCustomAmount, plus numPad, which the
         * fixed screen never passes.
         */
        fun setup(
            amount: BigInteger,
            baseAmount: BigInteger,
            currency: Currency,
            tipConfiguration: TipConfiguration,
            timeout: Long,
            numPad: Boolean
        )
        /**
         * Takes one digit per call, as a BigInteger rather than a character.
         */
        fun addDigit(digit: BigInteger)
        fun onDeleteClicked()
    }
}
