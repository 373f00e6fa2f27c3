/*
 * Models every outcome of a call as one sealed type so callers can branch with an exhaustive when:
 * a typed success body, a typed error body with its HTTP code, an I/O failure, or any other
 * throwable.
 */
package com.braberix.api.shared.networking.crapi

import java.io.IOException

sealed class NetworkResponse<out T : Any, out U : Any> {
    /**
     * Success response with body
     */
    data class Success<T : Any>(val body: T) : NetworkResponse<T, Nothing>()

    /**
     * Failure response with body
     */
    data class ApiError<U : Any>(
        val body: U,
        val code: Int
    ) : NetworkResponse<Nothing, U>()

    /**
     * Network error
     */
    data class NetworkError(val error: IOException) : NetworkResponse<Nothing, Nothing>()

    /**
     * Any other error, possibly without a cause
     */
    data class UnknownError(val error: Throwable?) : NetworkResponse<Nothing, Nothing>()
}
