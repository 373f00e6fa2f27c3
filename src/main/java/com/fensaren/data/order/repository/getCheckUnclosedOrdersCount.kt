package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.data.order.model.UnclosedOrdersModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Any thrown failure other than cancellation becomes an error BaseModel, so callers check the
 * returned model instead of catching.
 */
suspend fun OrderRepository.getCheckUnclosedOrdersCount(shopId: String): BaseModel<UnclosedOrdersModel> {
    return try {
        val response = orderApi.checkUnclosedOrders(shopId = shopId, ignore401Logout = true)

        response
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // A 401 still invalidates the token here, even though the request passes ignore401Logout.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        val apiException = ApiException.fromThrowable(e)
        apiException.toResponse<UnclosedOrdersModel>()
    }
}
