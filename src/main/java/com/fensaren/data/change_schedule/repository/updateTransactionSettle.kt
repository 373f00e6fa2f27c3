package com.fensaren.data.change_schedule.repository

import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException
import app.di4.TokenStateHolder

/**
 * Failures other than cancellation are not rethrown: any error, HTTP or not, is converted into an
 * ApiException response for the caller.
 */
suspend fun ChangeScheduleRepository.updateTransactionSettle(params: Map<String, Any>) =
    try {
        changeScheduleApi.updateTransactionSettle(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
