/*
 * Fetches the bills for one order in one shop through orderApi; any failure except coroutine
 * cancellation comes back as a BaseModel built from ApiException instead of being thrown.
 */
package com.fensaren.data.order.repository

import com.fensaren.data.order.model.detail_v2.OrderBillModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import app.di4.TokenStateHolder
import kotlin.coroutines.cancellation.CancellationException

suspend fun OrderRepository.getBillListByOrderId(
    orderId: String,
    shopId: String
): BaseModel<BaseListModel<OrderBillModel>> {
    return try {
        orderApi.getBillsByOrder(orderId, shopId)
    } catch (t: Throwable) {
        // Rethrowing cancellation lets the calling coroutine stop; a 401 also invalidates the
        // stored token before the response is built.
        if (t is CancellationException) throw t
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(t).toResponse()
    }
}
