/*
 * Queries all empty tables through tableApi with the caller's params and handles failures like the
 * other table requests in this package.
 */
package com.fensaren.data.table.repository

import app.di4.TokenStateHolder
import com.fensaren.data.table.model.EmptyTableListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Failures return an error BaseModel through ApiException instead of propagating (only cancellation
 * is rethrown).
 */
private suspend fun TableRepository.queryAllEmptyTableListSafely(params: Map<String, String>): BaseModel<EmptyTableListModel> {
    return runCatching {
        tableApi.queryAllEmptyTables(params)
    }.getOrElse { throwable ->
        if (throwable is CancellationException) throw throwable
        // The stack trace is printed before any token handling, so every caught failure is logged.
        throwable.printStackTrace()
        // Only HTTP 401 calls TokenStateHolder.invalidateToken; other status codes and non-HTTP
        // errors skip it.
        if (throwable is HttpException && throwable.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(throwable).toResponse()
    }
}
