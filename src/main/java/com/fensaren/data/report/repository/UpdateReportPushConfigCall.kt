package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException

/**
 * Errors are returned as a BaseModel, not thrown; only an HTTP 401 also invalidates the token held
 * by TokenStateHolder.
 */
internal suspend fun ReportRepository.updateReportPushConfigCall(params: Map<String, Any>): BaseModel<Any> {
    return try {
        reportApi.updatePushConfig(params)
    } catch (e: Throwable) {
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
