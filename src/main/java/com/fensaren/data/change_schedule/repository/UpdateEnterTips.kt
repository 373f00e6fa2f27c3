package com.fensaren.data.change_schedule.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Success carries no typed payload under BaseModel<Any>; failures are returned, not thrown (only
 * cancellation is rethrown).
 */
suspend fun ChangeScheduleRepository.updateEnterTips(params: Map<String, Any>): BaseModel<Any> =
    try {
        changeScheduleApi.updateEnterTips(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // 401: the session is no longer authorized
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
