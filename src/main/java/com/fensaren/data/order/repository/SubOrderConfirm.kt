package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

// SUB Order Confirm
suspend fun OrderRepository.subOrderConfirm(shopId: String, subOrderId: String): BaseModel<Any> {
    // Only HTTP 401 drops the stored token; other failures keep it.
    return try {
        val params = mapOf(
            "shop_id" to shopId,
            "sub_order_id" to subOrderId,
        )
        orderApi.confirmSubOrder(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        // Failures come back as an error model instead of throwing (only cancellation is rethrown).
        ApiException.fromThrowable(e).toResponse<Any>()
    }
}
