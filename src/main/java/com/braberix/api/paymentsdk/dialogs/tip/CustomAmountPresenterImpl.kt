/*
 * Holds the logic behind custom tip entry: it builds the tip digit by digit, shows it with the
 * total in the given currency, and derives the OK and cancel states of the number pad from it.
 * On-screen buttons, through the dialog, and hardware PAX keys, through onKeyPressed, both end in
 * addDigit, onDeleteClicked, onOkClicked or onCancelClicked. Every change to the tip calls
 * refresh, which redraws the amounts first and the numpad second. setup must run before any input,
 * so that the currency, skip permission, timeout and numpad flag are known.
 */
package com.braberix.api.paymentsdk.dialogs.tip

import com.braberix.api.shared.Currency
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.TipConfiguration
import com.braberix.api.shared.enums.PAXKeyboardKey
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings

import java.math.BigInteger

import kotlinx.coroutines.launch

internal class CustomAmountPresenterImpl(
    view: CustomAmountContract.View,
    eventHandler: EventHandler
) : TipPresenterImpl(view, eventHandler), CustomAmountContract.Presenter {

    private var view: CustomAmountContract.View? = view

    private var numPadAllowed = true

    val cancelButtonEnabled: Boolean
        get() {
            return skipAllowed
        }

    val okButtonEnabled: Boolean
        get() {
            // A zero tip cannot be confirmed, either with the OK button or with the green key.
            return tipAmount > BigInteger.ZERO
        }

    private fun refreshAmounts() {
        val amount = I18n.formatCurrencyCode(tipAmount.toString(), currency.alpha)
        val totalAmount = I18n.translateC(I18nStrings.TOTAL_DESCRIPTION, I18n.formatCurrencyCode(totalAmount.toString(), currency.alpha))
        view?.showAmounts(amount, totalAmount)
    }

    private fun refreshNumPad() {
        if (numPadAllowed) {
            view?.showNumPad(okButtonEnabled, cancelButtonEnabled)
        } else {
            view?.hideNumPad()
        }
    }

    override fun addDigit(digit: BigInteger) {
        // Shifts the tip one decimal place left and appends the digit: 12 followed by 5 gives 125.
        tipAmount = tipAmount.multiply(BigInteger.TEN).add(digit)
        refresh()
    }

    override fun onDeleteClicked() {
        // Integer division drops the last digit: 125 becomes 12, and 0 stays 0.
        tipAmount = tipAmount.divide(BigInteger.TEN)
        refresh()
    }

    override fun onKeyPressed(key: String) {
        // Keys that match no branch are ignored; the green and red keys follow the same enabled
        // rules as the on-screen OK and cancel buttons.
        customScope.launch {
            when (key) {
                PAXKeyboardKey.KEY_GREEN.value -> {
                    if (okButtonEnabled)
                        onOkClicked()
                }

                PAXKeyboardKey.KEY_RED.value -> {
                    if (cancelButtonEnabled)
                        onCancelClicked()
                }

                PAXKeyboardKey.KEY_ORANGE.value -> {
                    onDeleteClicked()
                }

                in PAXKeyboardKey.numericValues() -> {
                    addDigit(BigInteger(key))
                }
            }
        }
    }

    override fun refresh() {
        refreshAmounts()
        refreshNumPad()
    }

    override fun setup(
        amount: BigInteger,
        baseAmount: BigInteger,
        currency: Currency,
        tipConfiguration: TipConfiguration,
        timeout: Long,
        numPad: Boolean
    ) {
        super.setup(
            amount,
            baseAmount,
            currency,
            tipConfiguration.headerName,
            tipConfiguration.footer,
            tipConfiguration.isSkipEnabled
        )

        timeoutSeconds = timeout
        // When this is false, refreshNumPad hides the pad instead of showing it.
        this.numPadAllowed = numPad
    }
}
