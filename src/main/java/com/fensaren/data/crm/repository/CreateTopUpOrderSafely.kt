/*
 * Posts a top-up order built from the caller's params map. On failure it logs the stack trace,
 * invalidates the token on HTTP 401 and returns ApiException's error model instead of throwing.
 */
package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun CRMRepository.createTopUpOrderSafely(
    params: Map<String, Any>
): BaseModel<Any> =
    try {
        crmApi.createTopUp(params)
    } catch (e: Throwable) {
        // Cancellation is rethrown first so a cancelled coroutine stops instead of receiving an
        // error model.
        if (e is CancellationException) throw e
        e.printStackTrace()

        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(e).toResponse<Any>()
    }
