/*
 * Fetches the online completed-order summary for a start and end time and a shop list from
 * reportApi, building the request map inside the try so any failure becomes an error BaseModel,
 * with a 401 also invalidating the stored token.
 */
package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.data.report.model.OnlineCompletedOrderSummary
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Inputs are passed through unchecked; errors other than cancellation never escape and are returned
 * as a BaseModel from ApiException.
 */
internal suspend fun ReportRepository.onlineCompletedOrderSummaryCall(
    startTime: Long,
    endTime: Long,
    shopIds: List<Long>
): BaseModel<OnlineCompletedOrderSummary> {
    return try {
        val params = mapOf(
            "start_time" to startTime,
            "end_time" to endTime,
            "shop_id_list" to shopIds
        )
        reportApi.getOnlineCompletedOrderSummary(params)
    } catch (e: Throwable) {
        // Cancellation must be rethrown so a cancelled coroutine stops instead of carrying on with
        // an error result.
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
