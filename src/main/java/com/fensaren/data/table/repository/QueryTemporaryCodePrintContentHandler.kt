/*
 * Passes params to tableApi.queryTemporaryCodePrintContent and returns the print content as a
 * BaseModel wrapping a string-keyed map whose values may be null. Errors follow the shared catch
 * path.
 */
package com.fensaren.data.table.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Query temporary code print content
 */
internal suspend fun TableRepository.queryTemporaryCodePrintContentHandler(
    params: Map<String, Any>
): BaseModel<Map<String, Any?>> {
    return try {
        tableApi.queryTemporaryCodePrintContent(params)
    } catch (t: Throwable) {
        // This check comes first so a cancellation is never printed or turned into a response.
        if (t is CancellationException) throw t
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(t).toResponse()
    }
}
