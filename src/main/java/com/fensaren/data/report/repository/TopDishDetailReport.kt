/*
 * Retrieves the top dish detail report with caller-built params through
 * reportApi.queryTopDishDetailReport. It returns the API's BaseModel on success and an error
 * BaseModel built by ApiException otherwise.
 */
package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.data.report.model.TopDishDetailReportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun ReportRepository.getTopDishDetailReportOrError(
    params: Map<String, @JvmSuppressWildcards Any>
): BaseModel<TopDishDetailReportModel> {
    return try {
        reportApi.queryTopDishDetailReport(params)
    } catch (e: Throwable) {
        // Without this rethrow, the Throwable catch would turn a cancelled coroutine into an
        // ordinary error result and the caller would keep running.
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
