package com.fensaren.data.call_waiter.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException
import app.di4.TokenStateHolder
import app.stubs.StubFactory
import kotlin.coroutines.cancellation.CancellationException

/**
 * Failures never throw here: any Throwable other than cancellation becomes an error BaseModel, and
 * an HTTP 401 first calls TokenStateHolder.invalidateToken.
 */
internal suspend fun StubFactory.batchHandleApiErrorHandler(
    params: MutableMap<String, Any?>
): BaseModel<Any> {
    return try {
        fail.batchHandle(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException) {
            if (e.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
        }
        val ex = ApiException.fromThrowable(e)
        ex.toResponse()
    }
}
