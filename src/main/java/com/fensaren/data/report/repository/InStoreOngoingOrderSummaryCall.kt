package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.data.report.model.InStoreOngoingSummary
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Uses the same keys as the completed summary; any failure other than cancellation, including a
 * 401, comes back as a BaseModel rather than an exception.
 */
internal suspend fun ReportRepository.inStoreOngoingOrderSummaryCall(
    startTime: Long,
    endTime: Long,
    shopIds: List<Long>
): BaseModel<InStoreOngoingSummary> {
    return try {
        val params = mapOf(
            "start_time" to startTime,
            "end_time" to endTime,
            "shop_id_list" to shopIds
        )
        reportApi.getInStoreOngoingSummary(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
