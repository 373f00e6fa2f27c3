package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.data.online_pay.model.PreCheckoutModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun CheckoutRepository.requestOfflinePayChangeDevice(
    preCheckoutModel: PreCheckoutModel,
    paymentChannel: String,
    currency: String,
    shopId: String
): BaseModel<Any> {
    return try {
        // payment_id takes the pre-checkout record id. Failures return an ApiException response
        // instead of throwing (only cancellation is rethrown), and a 401 also invalidates the
        // stored token.
        ghlPayApi.changeDevice(
            mutableMapOf(
                "payment_id" to preCheckoutModel.preCheckoutRecordId,
                "payment_channel" to paymentChannel,
                "currency" to currency,
                "shop_id" to shopId,
            )
        )
    } catch (err: Throwable) {
        if (err is CancellationException) throw err
        err.printStackTrace()
        if (err is HttpException && err.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(err).toResponse()
    }
}
