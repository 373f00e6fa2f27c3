/*
 * Turns any throwable from a bar tab API call into a BaseModel and logs it, so callers get a
 * response instead of an exception. For an HttpException it first runs 401 token handling against
 * TokenManager, then captures the x-tid header and the start of the error body. Every throwable
 * then goes through ApiException.from and toResponse, and one phase 1 apiError entry records both.
 */
package com.fensaren.data.bar_tab.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/**
 * Shared exception→[BaseModel] conversion with logging.
 * Network errors are returned as a [BaseModel] instead of being thrown.
 */
internal fun <T> handleJalleTixError(
    e: Throwable,
    stackTrace: String
): BaseModel<T> {
    var xTidLocal: String? = null
    var httpMsg: String? = null
    if (e is HttpException) {
        if (e.code() == 401) {
            // Inside the recently-refreshed window, a 401 may come from a request sent with the
            // previous token, so it must not invalidate the new one.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        )
                    )
                } else {
                    // Only a 401 for the current token invalidates it; older requests are ignored
                    val requestToken = e.response()?.raw()?.request?.header("Authorization")
                        ?.removePrefix("Bearer ")
                    // A mismatch, including a missing Authorization header while a token is set,
                    // marks the 401 as stale, so it is only logged.
                    if (requestToken != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                // Outside the refresh window every 401 invalidates the token.
                TokenManager.invalidateToken()
            }
        }
        xTidLocal = e.response()?.headers()?.get("x-tid")
        httpMsg = try {
            e.response()?.errorBody()?.source()?.use { source ->
                val bufferedBody = Buffer()
                val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                // An unknown (negative) length falls back to 8192 bytes; a 300-byte body reads 300
                // and a 20000-byte body reads 8192, which caps the log size.
                val bytesToRead = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                source.read(bufferedBody, bytesToRead)
                bufferedBody.readUtf8()
            }
        } catch (ex: Exception) {
            // A failed body read only loses httpMsg; the error is still converted and logged.
            null
        }
    }

    val apiException = ApiException.fromThrowable(e)
    val response = apiException.toResponse<T>()
    // xid falls back to a generated id when there is no x-tid header, so every entry has one.
    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to if (e is HttpException) e.code() else "",
            "code" to response.code,
            "msg" to response.msg,
            "httpMsg" to httpMsg,
            "type" to apiException.type.name,
            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xTidLocal ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ),
        ignore = true
    )
    return response
}
