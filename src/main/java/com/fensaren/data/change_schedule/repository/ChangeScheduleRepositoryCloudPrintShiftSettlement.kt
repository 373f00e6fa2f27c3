/*
 * Sends the shift-settlement print request with the params unchanged and returns the server's
 * BaseModel. Callers learn of success or failure only from that result, never from an exception.
 */
package com.fensaren.data.change_schedule.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * 交接班结算打印。
 */
internal suspend fun ChangeScheduleRepository.cloudPrintShiftSettlement(params: Map<String, Any?>): BaseModel<Any?> = try {
    changeScheduleApi.cloudPrintShiftSettlement(params)
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    e.printStackTrace()
    // HTTP 401 时使 token 失效
    if (e is HttpException && e.code() == 401) TokenStateHolder.invalidateToken()
    // Turns any other Throwable into a BaseModel response of the declared type.
    ApiException.fromThrowable(e).toResponse()
}
