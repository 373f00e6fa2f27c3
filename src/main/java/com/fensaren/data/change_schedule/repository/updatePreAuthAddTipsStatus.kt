package com.fensaren.data.change_schedule.repository

import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException
import app.di4.TokenStateHolder

/**
 * Every Throwable except cancellation is caught, so a failure comes back as a response built from
 * ApiException rather than being thrown.
 */
suspend fun ChangeScheduleRepository.updatePreAuthAddTipsStatus(params: Map<String, Any>) =
    try {
        changeScheduleApi.updatePreAuthAddTipsStatus(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
