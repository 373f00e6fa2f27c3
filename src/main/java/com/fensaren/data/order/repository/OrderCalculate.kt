package com.fensaren.data.order.repository

import com.fensaren.data.order.model.confirm.OrderCalculateModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import app.di4.TokenStateHolder
import kotlin.coroutines.cancellation.CancellationException

/**
 * params is forwarded unchanged. Any failure other than cancellation becomes a response, so callers
 * see errors only through the returned model.
 */
suspend fun OrderRepository.orderCalculate(params: Map<String, Any>): BaseModel<OrderCalculateModel> {
    return try {
        orderApi.calculateOrder(params)
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(t).toResponse()
    }
}
