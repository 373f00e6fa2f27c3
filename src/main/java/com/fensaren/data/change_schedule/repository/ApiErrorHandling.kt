/*
 * Turns any throwable from an API call into a BaseModel response and reports it. A 401 may first
 * invalidate the stored token through TokenManager. Every path then reads up to 8192 bytes of
 * UTF-8 text and the x-tid value, lets ApiException classify the throwable, writes one aggregated
 * apiError log with phase 1, and returns the converted response.
 */
package com.fensaren.data.change_schedule.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal fun <T> handleApiError(e: Throwable, stackTrace: String): BaseModel<T> {
    if (e is HttpException && e.code() == 401) {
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
                // Strips the Bearer prefix so the value compares directly with
                // TokenManager.getToken(); a null header value differs from any non-null current
                // token and is therefore ignored as stale.
                val failedToken =
                    e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                val currentToken = TokenManager.getToken()
                if (failedToken != currentToken) {
                    // Token 不一致 → 401 来自旧请求
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "宽限期内收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        )
                    )
                } else {
                    // Only a 401 that carries the current token during the grace period
                    // invalidates it.
                    TokenManager.invalidateToken()
                }
            }
        } else {
            TokenManager.invalidateToken()
        }
    }
    // 1. 提取 x-tid 和 HTTP 错误 body
    val tid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
    val httpErrorMsg = try {
        (e as? HttpException)?.response()?.errorBody()?.source()?.use { s ->
            val buf = Buffer()
            // A negative or missing length falls back to 8192, and any length is capped at 8192: a
            // length of 300 reads 300 bytes, while 20000 or -1 reads 8192.
            val len = ((e as HttpException).response()?.errorBody()?.contentLength() ?: 0L).takeIf { it >= 0 } ?: 8192L
            s.read(buf, len.coerceAtMost(8192))
            buf.readUtf8()
        }
    } catch (ignored: Exception) {
        // A failure while reading only drops httpMsg; the log and the response still follow.
        null
    }

    // 2. 分类异常
    val apiError = ApiException.fromThrowable(e)
    val response = apiError.toResponse<T>()

    val errorLog = mapOf<String, Any?>(
        "phase" to 1,
        "exception" to e::class.java.simpleName,
        "e.code" to ((e as? HttpException)?.code() ?: ""),
        "code" to response.code,
        "msg" to response.msg,
        "httpMsg" to httpErrorMsg,
        "type" to apiError.type.name,
        "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
        "xid" to (tid ?: IdGenerator.newId()),
        "stackTrace" to stackTrace
    )

    // 3. 上报
    NetLogger.writeLog(
        "apiError",
        errorLog,
        ignore = true
    )
    // 4. 返回响应
    return response
}
