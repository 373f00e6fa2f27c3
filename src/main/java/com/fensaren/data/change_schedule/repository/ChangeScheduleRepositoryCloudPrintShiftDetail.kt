/*
 * Forwards the caller's params to the shift-handover detail print call and returns its BaseModel.
 * On failure it logs the error, clears the token on HTTP 401 and returns an error response.
 */
package com.fensaren.data.change_schedule.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * 交接班明细打印。
 */
internal suspend fun ChangeScheduleRepository.cloudPrintShiftDetail(params: Map<String, Any?>): BaseModel<Any?> = try {
    changeScheduleApi.cloudPrintShiftDetail(params)
} catch (e: Throwable) {
    // Cancellation must propagate so the coroutine stops.
    if (e is CancellationException) throw e
    e.printStackTrace()
    // HTTP 401 时使 token 失效
    if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
    ApiException.fromThrowable(e).toResponse()
}
