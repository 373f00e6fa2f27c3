/*
 * Forwards params to tableApi.printTemporaryCode and returns its result, with the same catch
 * handling as the other table handlers.
 */
package com.fensaren.data.table.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import app.di4.TokenStateHolder
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 云打印临时码
 */
internal suspend fun TableRepository.cloudPrintTemporaryCodeHandler(
    params: Map<String, Any>
): BaseModel<Any> {
    // Params here are typed Map<String, Any>, so callers cannot pass null values, unlike the
    // Map<String, Any?> handlers.
    return try {
        tableApi.printTemporaryCode(params)
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        t.printStackTrace()
        if (t is HttpException && t.code() == 401) TokenStateHolder.invalidateToken()
        ApiException.fromThrowable(t).toResponse()
    }
}
