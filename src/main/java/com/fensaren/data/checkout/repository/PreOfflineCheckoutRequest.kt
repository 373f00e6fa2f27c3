package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.data.checkout.model.PreOfflineCheckout
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal suspend fun CheckoutRepository.preOfflineCheckoutRequest(
    params: Map<String, Any?>
): BaseModel<PreOfflineCheckout> {
    // Failures are returned rather than thrown (only cancellation is rethrown). Only an HTTP 401
    // also invalidates the stored token before the error is converted.
    return try {
        checkoutApi.preCheckout(params)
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
