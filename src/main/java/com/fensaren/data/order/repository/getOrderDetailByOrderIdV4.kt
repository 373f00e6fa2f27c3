/*
 * Fetches the V4 order detail for an order id and shop, and returns an error
 * BaseModel<OrderDetailV4> on any failure other than cancellation.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.data.order.model.detail_v4.OrderDetailV4
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun OrderRepository.getOrderDetailByOrderIdV4(orderId: String, shopId: String): BaseModel<OrderDetailV4> {
    return try {
        orderApi.getOrderDetailV4(orderId = orderId, shopId = shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // The stack trace is printed for every caught failure, including a 401, before the error
        // is turned into a response.
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        val apiException = ApiException.fromThrowable(e)
        apiException.toResponse<OrderDetailV4>()
    }
}
