package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.data.report.model.OnlineOngoingSummary
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Builds the same start_time, end_time, shop_id_list map as the other summary calls, and never
 * throws on failure (only cancellation is rethrown).
 */
internal suspend fun ReportRepository.onlineOngoingOrderSummaryCall(
    startTime: Long,
    endTime: Long,
    shopIds: List<Long>
): BaseModel<OnlineOngoingSummary> {
    return try {
        val params = mapOf(
            "start_time" to startTime,
            "end_time" to endTime,
            "shop_id_list" to shopIds
        )
        reportApi.getOnlineOngoingSummary(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only HTTP 401 resets the token state.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
