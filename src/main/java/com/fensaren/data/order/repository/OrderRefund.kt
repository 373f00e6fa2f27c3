/*
 * Refunds a bill or a whole order with the same params map, picking the endpoint by billId.
 * Failures other than cancellation become an error BaseModel.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun orderRefund(repository: OrderRepository, billId: String, params: Map<String, Any?>): BaseModel<out Any> {
    // Any non-empty billId selects refundBill, even "0" or " ". Only "" falls back to refundOrder.
    return try { if (billId.length > 0) { repository.orderApi.refundBill(params) } else { repository.orderApi.refundOrder(params) } } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        throwable.printStackTrace()
        if (throwable is HttpException && throwable.code() == 401) { TokenStateHolder.invalidateToken() }
        ApiException.fromThrowable(throwable).toResponse<Any>()
    }
}
