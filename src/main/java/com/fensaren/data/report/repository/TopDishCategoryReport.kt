package com.fensaren.data.report.repository

import com.fensaren.data.report.model.TopDishCategoryReportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Callers always get a BaseModel: every Throwable other than cancellation from the call becomes an
 * error response.
 */
suspend fun ReportRepository.getTopDishCategoryReport(params: Map<String, Any?>): BaseModel<TopDishCategoryReportModel> {
    return try {
        reportApi.getTopDishCategorySummary(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // An HTTP 401 invalidates the token; every other failure is only converted.
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
