/*
 * Cancels an order by sending the five arguments as one map to orderApi.cancelOrder. Failures
 * other than cancellation are printed, a 401 also calls TokenStateHolder.invalidateToken, and
 * ApiException turns the error into the returned BaseModel.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.data.order.model.OrderCancelResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun orderCancel(repository: OrderRepository, shopId: String, orderId: String, reasonEnum: String, reasonMessage: String, pinCode: String): BaseModel<OrderCancelResultModel> {
    // The pin code goes under granter_pin_code, and each other argument goes under its snake-case
    // key.
    return try { repository.orderApi.cancelOrder(mapOf("shop_id" to shopId, "order_id" to orderId, "reason_enum" to reasonEnum, "reason_message" to reasonMessage, "granter_pin_code" to pinCode)) } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        throwable.printStackTrace()
        if (throwable is HttpException && throwable.code() == 401) { TokenStateHolder.invalidateToken() }
        ApiException.fromThrowable(throwable).toResponse()
    }
}
