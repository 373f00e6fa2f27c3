/*
 * Urges an order by sending shop_id and order_id to orderApi.urgeOrder. Cancellation is rethrown,
 * and other failures are printed. A 401 also calls TokenStateHolder.invalidateToken, and
 * ApiException builds the returned error BaseModel.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun orderUrge(repository: OrderRepository, shopId: String, orderId: String): BaseModel<Any> {
    return try { repository.orderApi.urgeOrder(mapOf("shop_id" to shopId, "order_id" to orderId)) } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        throwable.printStackTrace()
        if (throwable is HttpException && throwable.code() == 401) { TokenStateHolder.invalidateToken() }
        ApiException.fromThrowable(throwable).toResponse()
    }
}
