package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Never throws except on cancellation: params pass through unchanged, and any failure comes back as
 * an error BaseModel.
 */
suspend fun assignToEmployee(repository: OrderRepository, params: Map<String, Any?>): BaseModel<Any> {
    return try { repository.orderApi.assignToEmployee(params) } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        throwable.printStackTrace()
        if (throwable is HttpException && throwable.code() == 401) { TokenStateHolder.invalidateToken() }
        ApiException.fromThrowable(throwable).toResponse()
    }
}
