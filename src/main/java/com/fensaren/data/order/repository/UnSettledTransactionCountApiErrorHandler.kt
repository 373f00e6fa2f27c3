/*
 * Asks the order API for the number of unsettled transactions for one shop between a start and end
 * time, and turns any failure other than cancellation into an error BaseModel.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.data.order.model.UnclosedCountModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import java.net.HttpURLConnection
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun OrderRepository.unSettledTransactionCountApiErrorHandler(shopId: String, startTime: Long, endTime: Long): BaseModel<UnclosedCountModel> {
    return try {
        val params = mapOf(
            "shop_id" to shopId,
            "start_time" to startTime,
            "end_time" to endTime,
        )
        orderApi.countUnSettledTransactions(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only an HTTP 401 invalidates the stored token; other HTTP codes and network errors go
        // straight to the error result.
        if (e is HttpException && e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
