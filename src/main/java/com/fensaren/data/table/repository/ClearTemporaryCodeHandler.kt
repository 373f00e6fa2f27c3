/*
 * Sends the given params to tableApi.clearTemporaryCode and returns its BaseModel. A failure other
 * than cancellation has its stack trace printed, an HTTP 401 also invalidates the token state, and
 * the error becomes a response via ApiException.
 */
package com.fensaren.data.table.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 清空临时码
 */
internal suspend fun TableRepository.clearTemporaryCodeHandler(
    params: Map<String, Any?>
): BaseModel<Any> {
    return try {
        tableApi.clearTemporaryCode(params)
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(t).toResponse()
    }
}
