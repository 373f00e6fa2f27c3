/*
 * Flags one sub-order as abnormal by wrapping its id in a single-key map under "sub_order_id" and
 * posting it. Network and HTTP errors return an error BaseModel rather than throwing.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

// SUB Order mark abnormal
suspend fun OrderRepository.subOrderMarkAbnormal(subOrderId: String): BaseModel<Any> {
    return try {
        val params = mapOf("sub_order_id" to subOrderId)
        orderApi.markSubOrderAbnormal(params)
    } catch (e: Throwable) {
        // Cancellation must escape so the calling coroutine stops.
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse<Any>()
    }
}
