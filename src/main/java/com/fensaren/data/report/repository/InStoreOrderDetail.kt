/*
 * Fetches the in-store order detail report for a time range and set of shops through reportApi and
 * returns its BaseModel. The request map is built inside the try, so a failure there takes the
 * same error path as a failed call.
 */
package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.data.report.model.InStoreOrderDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Never throws except on cancellation. Any failure, including non-HTTP errors, comes back as an
 * error BaseModel built by ApiException.
 */
suspend fun ReportRepository.getInStoreOrderDetailOrError(
    startTime: Long,
    endTime: Long,
    shopIds: List<String>
): BaseModel<InStoreOrderDetailModel> {
    return try {
        // Keys are fixed snake_case strings. startTime and endTime pass through unconverted, and
        // an empty shopIds list is still sent.
        val body = mapOf(
            "start_time" to startTime,
            "end_time" to endTime,
            "shop_id_list" to shopIds
        )
        reportApi.getInStoreOrderDetail(body)
    } catch (e: Throwable) {
        // This check comes first so coroutine cancellation propagates instead of being turned into
        // an error result by the Throwable catch.
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
