/*
 * Resets the card tip and progress flag. If handleStatusMessage returns false, the error message
 * becomes the status text, or the failed-payment string resource when the status is empty.
 */
package com.fensaren.zenritra.checkout.view_model

import com.blankj.utilcode.util.StringUtils
import com.braberix.api.shared.TransactionResult
import com.fensaren.zenritra.R

class ShowFailedStatusCoroutine(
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
