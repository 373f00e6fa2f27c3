/*
 * Queries paymentService for an offline payment's result and returns it as a BaseModel. A failure
 * comes back as an ApiException-converted response; a 401 also invalidates the token, and
 * cancellation is rethrown.
 */
package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.data.checkout.model.CheckoutOfflinePayResultModel
import com.fensaren.data.online_pay.model.PreCheckoutModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal suspend fun CheckoutRepository.queryOfflinePayCheckoutRequest(
    preCheckoutModel: PreCheckoutModel,
    paymentChannel: String,
    shopId: String
): BaseModel<CheckoutOfflinePayResultModel> {
    return try {
        // The request has exactly these three keys. The payment_id it sends is the pre-checkout
        // record id, not a separate payment field.
        val params = mapOf(
            "payment_id" to preCheckoutModel.preCheckoutRecordId,
            "payment_channel" to paymentChannel,
            "shop_id" to shopId
        )
        paymentService.queryOfflinePay(params)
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
