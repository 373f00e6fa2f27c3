package com.fensaren.data.report.repository

import com.fensaren.data.report.model.AttendanceListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Callers never see an exception; any Throwable other than cancellation from the call comes back as
 * an error BaseModel.
 */
suspend fun ReportRepository.getAttendanceReportList(params: Map<String, Any?>): BaseModel<AttendanceListModel> {
    return try {
        reportApi.getAttendanceList(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Only an HTTP 401 invalidates the token state.
        if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(e).toResponse()
    }
}
