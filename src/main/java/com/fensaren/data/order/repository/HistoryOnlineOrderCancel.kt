/*
 * Cancels an order through orderApi.cancelDeliveryOrder with a two-entry map body; errors other
 * than cancellation come back as a BaseModel, not thrown.
 */
package com.fensaren.data.order.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException
import app.di4.TokenStateHolder

//历史线上订单取消
suspend fun OrderRepository.historyOnlineOrderCancel(
    shopId: String,
    orderId: String
): BaseModel<Any> {
    return try {
        // Both ids are plain Strings, so swapped arguments from a caller compile and are sent as
        // is.
        orderApi.cancelDeliveryOrder(mapOf("shop_id" to shopId, "order_id" to orderId))
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(t).toResponse()
    }
}
