package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.data.order.model.transaction.OrderTransactionDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import java.net.HttpURLConnection
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Every Throwable other than cancellation from the call is turned into an error BaseModel rather
 * than rethrown, so callers check the result instead of catching.
 */
suspend fun OrderRepository.transactionDetailApiErrorHandler(orderTransactionId: String, shopId: String): BaseModel<OrderTransactionDetailModel> {
    return try {
        orderApi.getTransactionDetail(orderTransactionId,shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only an HTTP 401 clears the token; other HTTP codes and network errors leave it
        // untouched.
        if (e is HttpException && e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
