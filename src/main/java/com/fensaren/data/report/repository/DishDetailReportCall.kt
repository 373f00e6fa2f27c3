package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.data.report.model.DishDetailReportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Failures never propagate: every Throwable other than cancellation from reportApi is turned into a
 * BaseModel through ApiException.
 */
internal suspend fun ReportRepository.dishDetailReportCall(params: Map<String, Any>): BaseModel<DishDetailReportModel> {
    return try {
        reportApi.queryDishDetailReport(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only an HTTP 401 invalidates the token.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
