/*
 * Fetches one online order's detail by id. Every outcome except cancellation returns a BaseModel,
 * either the server's or one built from the caught error.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.data.order.model.OnlineOrderDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun OrderRepository.getOnlineOrderDetail(orderId: String): BaseModel<OnlineOrderDetailModel> {
    return try {
        orderApi.getOnlineOrderDetail(orderId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only an HTTP 401 invalidates the token; other errors leave it alone.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse<OnlineOrderDetailModel>()
    }
}
