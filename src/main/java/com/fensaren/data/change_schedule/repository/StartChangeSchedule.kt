/*
 * Passes the caller's params map unchanged to changeScheduleApi.startShift and returns its
 * BaseModel. On failure, an HTTP 401 also invalidates the stored token before the error result is
 * built.
 */
package com.fensaren.data.change_schedule.repository

import com.fensaren.data.change_schedule.model.StartShiftResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Failures are returned, not thrown (only cancellation is rethrown).
 */
suspend fun ChangeScheduleRepository.startChangeSchedule(params: Map<String, Any>): BaseModel<StartShiftResultModel> =
    try {
        changeScheduleApi.startShift(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // 401: the session is no longer authorized
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        // This runs after the 401 check, so the token is already invalidated when the caller gets
        // this error.
        ApiException.fromThrowable(e).toResponse()
    }
