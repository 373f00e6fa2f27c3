/*
 * Clears the card tip and progress flag. Then, only when handleStatusMessage returns false, it
 * sets the error message to the result's status text, or to the failed-payment string resource if
 * that text is empty.
 */
package com.fensaren.zenritra.checkout.view_model

import com.blankj.utilcode.util.StringUtils
import com.braberix.api.shared.TransactionResult
import com.fensaren.zenritra.R

class ShowFailureStatusCoroutine(
    private val viewModel: CheckoutViewModel,
    private val result: TransactionResult,
) {
    suspend fun run() {
        viewModel.cardTipState.value = ""
        viewModel.paymentProgressState.value = false
        if (!viewModel.handleStatusMessage(result.statusMessage)) {
            viewModel.errorMessageState.value = result.statusMessage.ifEmpty {
                StringUtils.getString(R.string.ghl_pay_payment_failed)
            }
        }
    }
}
