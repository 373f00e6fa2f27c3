package com.fensaren.data.report.repository

import com.fensaren.data.report.model.SpecialOperationReportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Failures of any kind are turned into an error BaseModel rather than thrown (only cancellation is
 * rethrown) to callers.
 */
suspend fun ReportRepository.getSpecialOperationReport(params: Map<String, Any?>): BaseModel<SpecialOperationReportModel> {
    return try {
        reportApi.getSpecialOperationReport(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only HTTP 401 invalidates the token; other codes pass straight to conversion.
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
