/*
 * Wraps the table-code generation request to tableApi so callers get a BaseModel either way, and
 * invalidates the token when the server answers 401.
 */
package com.fensaren.data.table.repository

import app.di4.TokenStateHolder
import com.fensaren.data.table.model.GenerateTableCodeModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Request failures never propagate; every throwable other than cancellation becomes an error
 * BaseModel built through ApiException.
 */
private suspend fun TableRepository.generateTableCodeSafely(params: Map<String, String>): BaseModel<GenerateTableCodeModel> {
    return runCatching {
        tableApi.generateTableCode(params)
    }.getOrElse { throwable ->
        if (throwable is CancellationException) throw throwable
        throwable.printStackTrace()
        // Only HTTP 401 invalidates the token; other status codes and non-HTTP errors go straight
        // to the error model.
        if (throwable is HttpException && throwable.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(throwable).toResponse()
    }
}
