/*
 * Calls the settings update endpoint and returns its result, converting every failure except
 * cancellation into an error BaseModel instead of throwing.
 */
package com.fensaren.data.cds.repository

import cds.CDSRepository
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import app.di4.TokenStateHolder
import kotlin.coroutines.cancellation.CancellationException

suspend fun CDSRepository.updateCdsSettingWithErrorHandling(params: Map<String, Any>): BaseModel<Any> = try {
    api.updateCdsSetting(params)
} catch (e: Throwable) {
    // Cancellation is rethrown so that cancelling the caller's coroutine still stops it, rather
    // than yielding an error result.
    if (e is CancellationException) throw e
    e.printStackTrace()
    if (e is HttpException && e.code() == 401) {
        TokenStateHolder.invalidateToken()
    }
    ApiException.fromThrowable(e).toResponse()
}
