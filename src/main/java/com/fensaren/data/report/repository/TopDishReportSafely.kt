package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.data.report.model.TopDishReportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Never throws except on cancellation, which is rethrown: any other Throwable becomes an error
 * BaseModel; an HTTP 401 also invalidates the token first.
 */
suspend fun ReportRepository.getTopDishReportSafely(params: Map<String, String>): BaseModel<TopDishReportModel> {
    return try {
        reportApi.getTopDishReport(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
