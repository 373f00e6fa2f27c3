package com.fensaren.data.change_schedule.repository

import com.fensaren.data.change_schedule.model.StartShiftResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException

/**
 * Failures are returned, not thrown.
 */
suspend fun ChangeScheduleRepository.startChangeSchedule(params: Map<String, Any>): BaseModel<StartShiftResultModel> =
    try {
        changeScheduleApi.startShift(params)
    } catch (e: Throwable) {
        e.printStackTrace()
        // 401: the session is no longer authorized
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        // Non-HTTP failures, and HTTP errors other than 401, reach this conversion without the
        // session callback.
        ApiException.fromThrowable(e).toResponse()
    }
