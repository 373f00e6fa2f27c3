package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Errors are returned as a BaseModel, not thrown (only cancellation is rethrown); only an HTTP 401
 * also invalidates the token held by TokenStateHolder.
 */
internal suspend fun ReportRepository.updateReportPushConfigCall(params: Map<String, Any>): BaseModel<Any> {
    return try {
        reportApi.updatePushConfig(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
