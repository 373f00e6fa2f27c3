/*
 * Builds the tip-update request body from the arguments and sends it with updateOrderTips. Any
 * failure except cancellation becomes an error BaseModel, and a 401 also invalidates the token.
 */
package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal suspend fun CheckoutRepository.orderTipsUpdateRequest(
    amount: Long,
    checkoutRecordId: String,
    shopId: String,
    paymentMethod: String,
    transactionId: String?,
): BaseModel<Any> {
    return try {
        val data = mutableMapOf<String, Any?>()
        data["amount"] = amount
        data["checkout_record_id"] = checkoutRecordId
        data["shop_id"] = shopId
        // "cash" and "non_cash" are sent as they are. Any other value, for example "card", goes
        // out as payment_method "third_party_payment" with sub_payment_method "card".
        if (paymentMethod == "cash" || paymentMethod == "non_cash") {
            data["payment_method"] = paymentMethod
        } else {
            data["payment_method"] = "third_party_payment"
            data["sub_payment_method"] = paymentMethod
        }
        // A null, empty or whitespace-only id leaves the key out entirely.
        if (!transactionId.isNullOrBlank()) {
            data["transaction_id"] = transactionId
        }
         checkoutApi.updateOrderTips(data)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException) {
            if (e.code() == 401) { // unauthorized
                TokenStateHolder.invalidateToken()
            }
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
