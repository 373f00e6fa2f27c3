package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.data.order.model.OrderModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import java.net.HttpURLConnection
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Request failures are returned, not thrown: any Throwable other than cancellation becomes an error
 * BaseModel, and a 401 also invalidates the stored token first.
 */
suspend fun OrderRepository.parentOrderListApiErrorHandler(params: MutableMap<String, Any?>): BaseModel<OrderModel> {
    return try {
        orderApi.queryParentOrders(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
