package com.fensaren.data.delivery.orderpin.repository

import app.delivery.api.DeliveryApi
import com.fensaren.data.delivery.orderpin.model.DeliverySettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import app.di4.TokenStateHolder
import kotlin.coroutines.cancellation.CancellationException

// Failures are logged and turned into an error response instead of being thrown (only cancellation
// is rethrown).
suspend fun getDeliverySetting(api: DeliveryApi, params: Map<String, Any>): BaseModel<DeliverySettingModel> {
    return try {
        // On success the API's response is returned unchanged.
        api.queryDeliverySetting(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // 401: the session token is no longer valid
        if (e is HttpException && e.code() == 401) {
            // Clearing the token does not stop this call, which still returns an error response.
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
