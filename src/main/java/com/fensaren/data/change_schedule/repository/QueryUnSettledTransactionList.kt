package com.fensaren.data.change_schedule.repository

import com.fensaren.data.change_schedule.model.UnSettledTransactionListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Errors from the call do not propagate (only cancellation is rethrown); the caller gets an error
 * BaseModel, and the 401 check runs first.
 */
suspend fun ChangeScheduleRepository.queryUnSettledTransactionList(params: Map<String, Any>): BaseModel<UnSettledTransactionListModel> =
    try {
        changeScheduleApi.queryUnSettledTransactionList(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // 401: the session is no longer authorized
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
