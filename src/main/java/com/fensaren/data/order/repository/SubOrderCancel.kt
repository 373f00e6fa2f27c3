/*
 * Cancels one sub-order by sending only its id, under sub_order_id, to orderApi.cancelSubOrder. No
 * shop id is sent.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun subOrderCancel(repository: OrderRepository, subOrderId: String): BaseModel<Any> {
    return try { repository.orderApi.cancelSubOrder(mapOf("sub_order_id" to subOrderId)) } catch (throwable: Throwable) {
        // Cancellation is rethrown before logging, so a cancelled coroutine stops instead of
        // receiving an error response.
        if (throwable is CancellationException) throw throwable
        throwable.printStackTrace()
        if (throwable is HttpException && throwable.code() == 401) { TokenStateHolder.invalidateToken() }
        ApiException.fromThrowable(throwable).toResponse()
    }
}
