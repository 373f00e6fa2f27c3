package com.fensaren.data.report.repository

import com.fensaren.data.report.model.ReportPrintDataV3Model
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Any Throwable other than cancellation, including HTTP errors, is caught here and returned as an
 * error BaseModel.
 */
suspend fun ReportRepository.getReportPrintDataByTypesV3(params: Map<String, Any?>): BaseModel<ReportPrintDataV3Model> {
    return try {
        reportApi.queryReportPrintDataV3(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only an HTTP 401 invalidates the token; other errors just become a response.
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
