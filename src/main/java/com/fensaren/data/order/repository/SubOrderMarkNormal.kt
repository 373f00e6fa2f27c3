/*
 * Marks one sub-order normal by sending its id in a one-entry map keyed "sub_order_id". Errors
 * other than cancellation become an error BaseModel.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

// SUB Order mark normal
suspend fun OrderRepository.subOrderMarkNormal(subOrderId: String): BaseModel<Any> {
    return try {
        val params = mapOf("sub_order_id" to subOrderId)
        orderApi.markSubOrderNormal(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Logged here because the error is converted, not thrown.
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse<Any>()
    }
}
