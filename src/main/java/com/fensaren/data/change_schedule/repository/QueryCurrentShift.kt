/*
 * Wraps the current-shift call on changeScheduleApi so that any failure except coroutine
 * cancellation becomes an error BaseModel, clearing the token first on an HTTP 401.
 */
package com.fensaren.data.change_schedule.repository

import com.fensaren.data.change_schedule.model.ShiftInfoModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun ChangeScheduleRepository.queryCurrentShift(params: Map<String, Any>): BaseModel<ShiftInfoModel> =
    try {
        changeScheduleApi.getCurrentShift(params)
    } catch (e: Throwable) {
        // Rethrowing cancellation lets a cancelled caller stop instead of going on with an error
        // result.
        if (e is CancellationException) throw e
        e.printStackTrace()
        // 401: the session is no longer authorized
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
