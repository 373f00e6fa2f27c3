package com.fensaren.data.order.repository

import com.fensaren.data.order.model.confirm.OrderCalculateModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import app.di4.TokenStateHolder

/**
 * params is forwarded unchanged. Any failure becomes a response, so callers see errors only
 * through the returned model.
 */
suspend fun OrderRepository.orderCalculate(params: Map<String, Any>): BaseModel<OrderCalculateModel> {
    return try {
        orderApi.calculateOrder(params)
    } catch (t: Throwable) {
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(t).toResponse()
    }
}
