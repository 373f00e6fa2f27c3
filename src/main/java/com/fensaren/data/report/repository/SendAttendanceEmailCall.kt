/*
 * Sends the attendance email request through reportApi with the caller's params and returns its
 * BaseModel; a 401 invalidates the token in TokenStateHolder, and other failures, except
 * cancellation, come back as an error BaseModel.
 */
package com.fensaren.data.report.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal suspend fun ReportRepository.sendAttendanceEmailCall(params: Map<String, Any>): BaseModel<Any> {
    return try {
        reportApi.sendAttendanceEmail(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
