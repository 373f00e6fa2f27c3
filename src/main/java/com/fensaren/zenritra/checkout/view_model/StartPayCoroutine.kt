/*
 * Starts a payment: with no ssk set it only shows a toast, otherwise it shows the awaiting
 * message, raises the progress flag and runs PreCheckoutSale on the Default dispatcher. If that
 * throws, progress and message are cleared and the error text, or a generic failure string, is
 * toasted; on success both states stay as PreCheckoutSale leaves them.
 */
package com.fensaren.zenritra.checkout.view_model

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.fensaren.zenritra.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartPayCoroutine(
    private val ssk: String?,
    private val viewModel: CheckoutViewModel
) {
    suspend operator fun invoke() {
        if (ssk.isNullOrEmpty()) {
            ToastUtils.showShort("Please configure the merchant's SSK.")
            return
        }
        viewModel.statusText.value = StringUtils.getString(R.string.ghl_pay_awaiting_payment)
        viewModel.paymentProgressState.value = true
        try {
            withContext(Dispatchers.Default) {
                viewModel.preCheckoutSale(ssk)
            }
        } catch (e: Exception) {
            LogUtils.e("braberix startPay failed: ${e.message}")
            viewModel.paymentProgressState.value = false
            viewModel.statusText.value = ""
            ToastUtils.showShort(e.message ?: StringUtils.getString(R.string.ghl_pay_payment_failed))
        }
    }
}
