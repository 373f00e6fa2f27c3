/*
 * Starts a payment: with no ssk set it only shows a toast, otherwise it shows the awaiting
 * message, raises the progress flag and runs PreCheckoutSale on the Default dispatcher. If that
 * throws, progress and message are cleared and the error text, or a generic failure string, is
 * toasted; on success both states stay as PreCheckoutSale leaves them.
 */
package com.fensaren.zenritra.checkout.view_model

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.a0_2
import com.blankj.utilcode.util.p_2
import com.fensaren.zenritra.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartPayCoroutine(
    private val ssk: String?,
    private val viewModel: CheckoutViewModel
) {
    suspend operator fun invoke() {
        if (ssk.isNullOrEmpty()) {
            ToastUtils.u("Please configure the merchant's SSK.")
            return
        }
        viewModel.paymentMessageState().value = a0_2.c(R.string.ghl_pay_awaiting_payment)
        viewModel.getPaymentProgressState().value = true
        try {
            withContext(Dispatchers.Default) {
                PreCheckoutSale(viewModel, ssk).invoke()
            }
        } catch (e: Exception) {
            p_2.k("braberix startPay failed: ${e.message}")
            viewModel.getPaymentProgressState().value = false
            viewModel.paymentMessageState().value = ""
            ToastUtils.u(e.message ?: a0_2.c(R.string.ghl_pay_payment_failed))
        }
    }
}
