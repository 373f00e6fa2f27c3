package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import retrofit2.HttpException

/**
 * Sends params as given to uploadCaptureInfo. Failures are returned, not thrown, and a 401
 * invalidates the token first.
 */
suspend fun CheckoutRepository.paxCaptureResultUploadOrError(params: Map<String, Any?>): BaseModel<Any> {
    return try {
        checkoutApi.uploadCaptureInfo(params)
    } catch (e: Throwable) {
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
