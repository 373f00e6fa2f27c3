/*
 * Starts a card payment for the order's third-party payment entry. It checks that a payment id
 * exists, initialises the Braberix SDK, then submits the amount in the configured currency. Any
 * failure restores the action loading state and shows a toast on the main thread.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.braberix.api.shared.Currency
import com.fensaren.talmero.model.LoadState
import com.fensaren.phone_order.R
import com.fensaren.project_common.utils.PriceFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.math.BigInteger
import payment.Theme

suspend fun paymentSubmitCoroutine(model: ParentOrderDetailViewModel){
    val paymentInfo = model.orderDetail.value?.third_party_payment_info_list?.firstOrNull()
    val paymentId = paymentInfo?.payment_id
    // Without a payment entry or a non-empty id, nothing is submitted.
    if (paymentInfo == null || paymentId.isNullOrEmpty()) {
        withContext(Dispatchers.Main){
            ToastUtils.showShort(StringUtils.getString(R.string.common_fail))
            model.actionLoadState.value = LoadState.NoLoading
        }
        return
    }
    try {
        // Initialisation must finish before submitPayment; an exception from it, from currency
        // parsing or from submission lands in the catch.
        model.initBraberixSdk()
        val amount = BigInteger.valueOf(paymentInfo.pay_amount)
        val tCurrency = Currency.parse(PriceFormatter.getCurrencyCode())
        Theme.submitPayment(amount, tCurrency, paymentId)
    } catch (e: Exception) {
        withContext(Dispatchers.Main){
            model.printSpuIdsText.value = ""
            model.actionLoadState.value = LoadState.NoLoading
            ToastUtils.showShort(e.message?: StringUtils.getString(R.string.common_fail))
        }
    }
}
