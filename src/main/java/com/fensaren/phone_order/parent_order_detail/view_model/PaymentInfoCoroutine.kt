/*
 * Starts a refund of an order's third-party payment. It takes the payment record that firstOrNull() returns
 * from the order detail's third_party_payment_info_list, initialises the Braberix SDK, then calls
 * Theme.refund with the paid amount, a currency parsed from PriceFormatter's code and the payment
 * id. Missing data shows ErrorToastCoroutine's toast, and any exception goes to
 * ShowErrorToastCoroutine; both run on the main dispatcher because they write view model state and
 * show toasts.
 */
package com.fensaren.phone_order.parent_order_detail.view_model

import com.braberix.api.shared.Currency
import com.fensaren.data.order.model.detail_v2.ThirdPartyPaymentInfoList
import com.fensaren.project_common.utils.PriceFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.math.BigInteger
import payment.Theme

internal class PaymentInfoCoroutine(private val viewModel: ParentOrderDetailViewModel) {
    suspend fun execute() {
        val data: ThirdPartyPaymentInfoList? =
            viewModel.orderDetail.value?.third_party_payment_info_list?.firstOrNull()
        val paymentId = data?.payment_id
        // Returns before the SDK is touched if there is no record or its payment id is null or
        // empty, such as "".
        if (data == null || paymentId.isNullOrEmpty()) {
            return withContext(Dispatchers.Main) {
                ErrorToastCoroutine(
                    viewModel
                )()
            }
        }

        try {
            viewModel.initBraberixSdk()

            val totalAmount = BigInteger.valueOf(data.pay_amount)
            val currency = Currency.parse(PriceFormatter.getCurrencyCode())

            Theme.refund(totalAmount, currency, paymentId)
        } catch (e: Exception) {
            // Any exception from initialisation, currency parsing or the refund call ends up here,
            // so nothing thrown inside the try escapes execute.
            withContext(Dispatchers.Main) {
                ShowErrorToastCoroutine(viewModel, e).show()
            }
        }
    }
}
