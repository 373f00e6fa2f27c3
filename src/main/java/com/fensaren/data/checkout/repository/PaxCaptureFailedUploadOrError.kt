package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Passes params through unchanged. Any Throwable other than cancellation becomes an error
 * BaseModel, and a 401 invalidates the token first.
 */
suspend fun CheckoutRepository.paxCaptureFailedUploadOrError(params: Map<String, Any?>): BaseModel<Any> {
    return try {
        checkoutApi.uploadCaptureFailed(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
