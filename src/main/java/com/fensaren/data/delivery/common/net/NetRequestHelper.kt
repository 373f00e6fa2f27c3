/*
 * Runs network calls for a PlatformProvider and turns each outcome into a Result, so callers never
 * see a thrown exception other than a cancellation. requestSafely checks NetworkUtils.isConnected()
 * first, then invokes api. handleApiError reacts to an ApiException by dropping the platform's
 * stored token.
 */
package com.fensaren.data.delivery.common.net

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.net.ApiError
import com.fensaren.project_common.net.ApiException
import app.delivery.token.DeliveryTokenStore
import kotlin.coroutines.cancellation.CancellationException

fun PlatformProvider.handleApiError(
    error: ApiException
) {
    // Only TokenInvalid clears the token for this provider's platform; all other error types are
    // ignored.
    if (error.type == ApiError.TokenInvalid) {
        DeliveryTokenStore.invalidate(platform)
    }
}

suspend fun <T> PlatformProvider.requestSafely(
    api: suspend () -> T,
): Result<T> {
    try {
        // When NetworkUtils.isConnected() returns false, api is never called and a HttpError failure with
        // code -1 is returned.
        return if (!NetworkUtils.isConnected()) {
            Result.failure(
                ApiException(
                    ApiError.HttpError,
                    -1,
                    "net work error: " + "no network",
                    null
                )
            )
        } else {
            Result.success(api())
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // Exceptions thrown by api or the check are mapped through ApiException.fromException.
        return Result.failure(ApiException.fromThrowable(e))
    }
}
