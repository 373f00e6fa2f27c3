package com.fensaren.data.change_schedule.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException

/**
 * Success carries no typed payload under BaseModel<Any>; failures are returned, not thrown.
 */
suspend fun ChangeScheduleRepository.updateEnterTips(params: Map<String, Any>): BaseModel<Any> =
    try {
        changeScheduleApi.updateEnterTips(params)
    } catch (e: Throwable) {
        e.printStackTrace()
        // 401: the session is no longer authorized
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
