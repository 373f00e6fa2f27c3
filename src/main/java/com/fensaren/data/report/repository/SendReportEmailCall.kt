package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Never throws except on cancellation; any failure, including non-HTTP ones, is returned as an
 * error BaseModel built by ApiException.
 */
internal suspend fun ReportRepository.sendReportEmailCall(params: Map<String, Any>): BaseModel<Any> {
    return try {
        reportApi.pushReport(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
