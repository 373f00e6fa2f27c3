/*
 * Asks the order API for the number of unentered tips for one shop between a start and end time,
 * and returns any failure as an error BaseModel instead of throwing it.
 */
package com.fensaren.data.order.repository

import app.di4.TokenStateHolder
import com.fensaren.data.order.model.UnclosedCountModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import java.net.HttpURLConnection
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun OrderRepository.unEnterTipsCountApiErrorHandler(shopId: String, startTime: Long, endTime: Long): BaseModel<UnclosedCountModel> {
    return try {
        val params = mapOf(
            "shop_id" to shopId,
            "start_time" to startTime,
            "end_time" to endTime,
        )
        orderApi.countUnEnterTips(params)
    } catch (e: Throwable) {
        // Cancellation is rethrown so that a cancelled coroutine stops instead of being turned
        // into an error result.
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
