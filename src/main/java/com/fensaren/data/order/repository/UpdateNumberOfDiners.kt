/*
 * Passes the caller's map unchanged to the diners-count endpoint and checks no keys. Failures
 * other than cancellation return an error BaseModel.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

// Update Number of Diners
suspend fun OrderRepository.updateNumberOfDiners(params: Map<String, Any>): BaseModel<Any> {
    return try {
        orderApi.updateNumberOfDiners(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // A 401 also invalidates the token before returning.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse<Any>()
    }
}
