/*
 * Sends a caller-built parameter map to the batch dish move endpoint and returns the server's
 * BaseModel. Any failure except cancellation becomes an error BaseModel instead of being thrown.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

// Batch Dish Tables
suspend fun OrderRepository.batchMoveDishToOtherTable(params: Map<String, Any>): BaseModel<Any> {
    return try {
        orderApi.batchMoveDishes(params)
    } catch (e: Throwable) {
        // Rethrown so coroutine cancellation still propagates.
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse<Any>()
    }
}
