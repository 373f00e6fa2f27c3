/*
 * Posts the parameters to checkUserPermissions and returns its BaseModel, or on failure an
 * ApiException-built error response. Cancellation still propagates, and a 401 HttpException
 * invalidates the token first.
 */
package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

internal suspend fun CheckoutRepository.checkPinPermissionRequest(
    params: Map<String, Any?>
): BaseModel<Any> {
    return try {
        checkoutApi.checkUserPermissions(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException) {
            // Other HTTP codes and non-HTTP errors leave the token untouched.
            if (e.code() == 401) { // unauthorized
                TokenStateHolder.invalidateToken()
            }
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
