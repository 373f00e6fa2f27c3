/*
 * Wraps tableApi.changeTable so callers get a BaseModel in place of an exception. On success the
 * API result is returned as is; any failure except coroutine cancellation is logged and turned
 * into an error response by ApiException.
 */
package com.fensaren.data.table.repository

import com.fensaren.data.table.model.ChangeTableResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Change order table
 */
internal suspend fun TableRepository.changeOrderTableHandler(
    params: Map<String, Any?>
): BaseModel<ChangeTableResultModel> {
    return try {
        tableApi.changeTable(params)
    } catch (t: Throwable) {
        // Cancellation is rethrown so the calling coroutine still stops instead of receiving an
        // error response.
        if (t is CancellationException) throw t
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) TokenStateHolder.invalidateToken()
        // Errors are returned as a response, not thrown (only cancellation is rethrown).
        ApiException.fromThrowable(t).toResponse()
    }
}
