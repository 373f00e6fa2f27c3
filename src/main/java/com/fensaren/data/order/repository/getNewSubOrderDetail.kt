/*
 * Fetches the detail of one sub-order and maps failures to an error BaseModel<SubOrderModel>
 * instead of letting them reach the caller.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.data.order.model.detail_v2.SubOrderModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun OrderRepository.getNewSubOrderDetail(orderId: String, shopId: String): BaseModel<SubOrderModel> {
    return try {
        // The value passed in as orderId is sent to the API as subOrderId, so callers must supply
        // the sub-order's id here.
        orderApi.getSubOrderDetail(subOrderId = orderId, shopId = shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only an HTTP 401 calls invalidateToken; other status codes and non-HTTP errors skip this
        // step.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        // Every failure other than cancellation, including non-HTTP ones, goes through
        // ApiException, so callers always get a BaseModel back.
        val apiException = ApiException.fromThrowable(e)
        apiException.toResponse<SubOrderModel>()
    }
}
