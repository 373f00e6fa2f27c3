/*
 * Queries report print data with caller-built params through reportApi.queryReportPrintData and
 * returns its BaseModel, or an error BaseModel for any failure other than cancellation.
 */
package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.data.report.model.ReportPrintDataModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * The params are forwarded without checks, so their keys and value types are up to the caller.
 */
suspend fun ReportRepository.getReportPrintDataByTypesOrError(
    params: Map<String, @JvmSuppressWildcards Any>
): BaseModel<ReportPrintDataModel> {
    return try {
        reportApi.queryReportPrintData(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
