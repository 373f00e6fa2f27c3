/*
 * Wraps the shop API's delivery platform list request for one country so that callers get a
 * BaseModel back rather than an exception. The country goes into a one-entry parameter map.
 */
package com.fensaren.data.shop.repository

import app.di4.TokenStateHolder
import com.fensaren.data.shop.model.DeliveryPlatformListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun ShopRepository.getDeliveryPlatformListSafely(country: String): BaseModel<DeliveryPlatformListModel> = try {
    val data = mapOf("country" to country)
    shopApi.getDeliveryPlatformList(params = data)
} catch (throwable: Throwable) {
    // Cancellation is rethrown before anything else so that a cancelled coroutine still stops
    // instead of turning into an error result.
    if (throwable is CancellationException) throw throwable
    throwable.printStackTrace()
    // Token invalidation happens only for 401; every failure other than cancellation still becomes
    // a BaseModel.
    if ((throwable is HttpException) && (throwable.code() == 401)) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(throwable).toResponse()
}
