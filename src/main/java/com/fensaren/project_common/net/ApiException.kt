/*
 * Turns any request failure into one RuntimeException that carries an ApiError category, a numeric
 * code and a readable message, with the original throwable kept as cause. fromThrowable picks the
 * category from the throwable's type, and toResponse copies code and message into a BaseModel so
 * callers can treat a failure like a normal response.
 */
package com.fensaren.project_common.net

import com.google.gson.JsonParseException
import com.fensaren.project_common.model.BaseModel
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import retrofit2.HttpException

class ApiException(
    val type: ApiError,
    val code: Int,
    override val message: String?,
    override val cause: Throwable?
) : RuntimeException(message, cause) {
    companion object {
        fun fromThrowable(
            e: Throwable?
        ): ApiException {
            return when {
                // This check must stay before the general HttpException branch, or a 401 would be
                // reported as HttpError instead of TokenInvalid.
                e is HttpException && e.code() == 401 -> {
                    ApiException(ApiError.TokenInvalid, 401, "token invalid: ${e.message()}", e)
                }
                e is HttpException -> {
                    // Every case except 401 uses code -1, and the HTTP status appears only in the
                    // text: a 500 gives "net work error: 500 ...".
                    ApiException(ApiError.HttpError, -1, "net work error: ${e.code()} ${e.message()}", e)
                }
                e is JsonParseException -> {
                    ApiException(ApiError.JsonParseError, -1, "json parse error: ${e.message}", e)
                }
                e is UnknownHostException -> {
                    ApiException(ApiError.HttpError, -1, "unknown host error: ${e.message}", e)
                }
                e is ConnectException -> {
                    ApiException(ApiError.TimeOut, -1, "connect error: ${e.message}", e)
                }
                e is SSLException -> {
                    ApiException(ApiError.HttpError, -1, "SSL error: ${e.message}", e)
                }
                e is SocketTimeoutException -> {
                    ApiException(ApiError.TimeOut, -1, "socket timeout error: ${e.message}", e)
                }
                else -> {
                    // A null e also lands here, giving the message "unknown error: null".
                    ApiException(ApiError.Unknown, -1, "unknown error: ${e?.message}", e)
                }
            }
        }
    }

    fun <T> toResponse(): BaseModel<T> {
        return BaseModel(code = code, msg = message)
    }

    override fun toString(): String {
        return "ApiException(type=$type, code=$code, message='$message', cause=$cause)"
    }
}
