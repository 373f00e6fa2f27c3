/*
 * Sends the password check on the IO dispatcher with the same failure handling as device login,
 * but with an untyped Any? payload.
 */
package com.fensaren.data.login.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import app.di4.TokenStateHolder
import kotlin.coroutines.cancellation.CancellationException

suspend fun LoginRepository.validatePswCall(params: Map<String, String?>): BaseModel<Any?> {
    return withContext(Dispatchers.IO) {
        try {
            loginApi.validatePassword(params)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            e.printStackTrace()
            // An unauthorized reply invalidates the held token, and the converted failure response
            // is still returned afterwards.
            if (e is HttpException && e.code() == 401) {
                TokenStateHolder.invalidateToken()
            }
            ApiException.fromThrowable(e).toResponse<Any?>()
        }
    }
}
