/*
 * Fetches a parent order's detail from either the table-order endpoint or the POS-order endpoint,
 * chosen by isTableOrder, and turns any failure other than cancellation into an error BaseModel
 * instead of throwing.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.data.order.model.detail_v2.OrderDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun OrderRepository.getParentOrderDetail(
    isTableOrder: Boolean,
    orderId: String,
    shopId: String
): BaseModel<OrderDetailModel> {
    return try {
        // When true this calls getTableOrderDetail, and when false it calls getPosOrderDetail;
        // both get the same orderId and shopId and return BaseModel<OrderDetailModel>.
        if (isTableOrder) {
            orderApi.getTableOrderDetail(orderId = orderId, shopId = shopId)
        } else {
            orderApi.getPosOrderDetail(orderId = orderId, shopId = shopId)
        }

    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        val apiException = ApiException.fromThrowable(e)
        apiException.toResponse<OrderDetailModel>()
    }
}
