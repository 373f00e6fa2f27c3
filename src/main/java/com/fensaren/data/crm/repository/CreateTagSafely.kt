/*
 * Sends a tag-creation request through crmApi and turns any failure except coroutine cancellation
 * into an error BaseModel<Any>, so callers check the returned model instead of catching
 * exceptions.
 */
package com.fensaren.data.crm.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun CRMRepository.createTagSafely(
    params: Map<String, Any>
): BaseModel<Any> =
    try {
        crmApi.createCustomerTag(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()

        // Only an HTTP 401 reply invalidates the token through TokenStateHolder; other status
        // codes and non-HTTP errors go straight to the error model.
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }

        ApiException.fromThrowable(e).toResponse<Any>()
    }
