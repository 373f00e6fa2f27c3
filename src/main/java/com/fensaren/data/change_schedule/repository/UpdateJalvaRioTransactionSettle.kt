/*
 * Sends params to changeScheduleApi.updateJalvaRioTransactionSettle and returns its
 * SettlementListModel result. Any failure other than cancellation is turned into an error
 * BaseModel through ApiException.
 */
package com.fensaren.data.change_schedule.repository

import com.fensaren.data.change_schedule.model.SettlementListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun ChangeScheduleRepository.updateJalvaRioTransactionSettle(params: Map<String, Any>): BaseModel<SettlementListModel> =
    try {
        changeScheduleApi.updateJalvaRioTransactionSettle(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // 401: the session is no longer authorized
        if (e is HttpException && e.code() == 401) {
            // Only an HttpException with status 401 invalidates the token; other HTTP codes and
            // non-HTTP exceptions just become error results.
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
