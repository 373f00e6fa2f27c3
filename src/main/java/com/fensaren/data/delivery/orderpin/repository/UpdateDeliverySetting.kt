package com.fensaren.data.delivery.orderpin.repository

import app.delivery.api.DeliveryApi
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import app.di4.TokenStateHolder
import kotlin.coroutines.cancellation.CancellationException

// Failures are logged and turned into an error response instead of being thrown (only cancellation
// is rethrown).
suspend fun updateDeliverySetting(api: DeliveryApi, params: Map<String, Any>): BaseModel<Any> {
    return try {
        // On success the API's response is returned as is.
        api.updateDeliverySetting(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // 401: the session token is no longer valid
        if (e is HttpException && e.code() == 401) {
            // Only an HTTP 401 clears the token. Other failures just become an error response.
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
