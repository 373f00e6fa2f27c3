package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Sends params as given to uploadCaptureInfo. Failures are returned, not thrown (only cancellation
 * is rethrown), and a 401 invalidates the token first.
 */
suspend fun CheckoutRepository.paxCaptureResultUploadOrError(params: Map<String, Any?>): BaseModel<Any> {
    return try {
        checkoutApi.uploadCaptureInfo(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        if (e is HttpException && e.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(e).toResponse()
    }
}
