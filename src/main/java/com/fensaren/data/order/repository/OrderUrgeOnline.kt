package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun orderUrgeOnline(repository: OrderRepository, shopId: String, orderId: String): BaseModel<Any> {
    // Same body as orderUrge, but sent to urgeDeliveryOrder. Errors come back as a BaseModel and
    // are never thrown except on cancellation.
    return try { repository.orderApi.urgeDeliveryOrder(mapOf("shop_id" to shopId, "order_id" to orderId)) } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        throwable.printStackTrace()
        if (throwable is HttpException && throwable.code() == 401) { TokenStateHolder.invalidateToken() }
        ApiException.fromThrowable(throwable).toResponse()
    }
}
