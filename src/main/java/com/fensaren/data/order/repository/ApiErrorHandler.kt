/*
 * Converts any failure from an order API call into an error BaseModel and logs it instead of
 * rethrowing. For an HTTP 401 it first decides, from TokenManager's shared state (recent refresh,
 * retry in progress, current token), whether to invalidate the stored token. It then collects the
 * x-tid header and a bounded piece of the error body for the log. The result always comes from
 * ApiException.fromThrowable(e).toResponse().
 */
package com.fensaren.data.order.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal fun <T> OrderRepository.handleApiError(e: Throwable, stackTrace: String): BaseModel<T> {
    if (e is HttpException) {
        if (e.code() == 401) {
            // Inside the refresh window, a 401 invalidates the token only if the request carried
            // the current token. If it sent "abc" while the current token is "xyz", it is logged
            // and ignored. While a retry is running, every 401 is ignored.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                } else {
                    val authToken = e.response()?.raw()?.request?.header("Authorization")
                    // If the header has no "Bearer " prefix it is compared unchanged. If the
                    // header is missing, token is null and counts as stale unless getToken() is
                    // also null.
                    val token = authToken?.removePrefix("Bearer ")
                    if (token != TokenManager.getToken()) {
                        // token已刷新，忽略此异常
                        NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
    }
    val xid = if (e is HttpException) e.response()?.headers()?.get("x-tid") else null
    // 最多读取 8192 字节的错误响应体
    val httpMsg = if (e is HttpException) {
        try {
            e.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                // A negative length means the size is unknown, so the 8192 cap is used. A 300-byte
                // body reads 300 and a 20000-byte body reads 8192. A single read may return fewer
                // bytes than asked.
                val bytesToRead = if (contentLength >= 0) {
                    minOf(8192L, contentLength)
                } else {
                    8192L
                }
                source.read(buffer, bytesToRead)
                buffer.readUtf8()
            }
        } catch (ignored: Exception) {
            null
        }
    } else {
        null
    }
    val apiException = ApiException.fromThrowable(e)
    return apiException.toResponse<T>().also {
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 1, // 网络请求异常阶段
            "exception" to e.javaClass.simpleName,
            "e.code" to (if (e is HttpException) e.code() else ""),
            "code" to it.code,
            "msg" to it.msg,
            "httpMsg" to httpMsg,
            "type" to apiException.type.name,
            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ), ignore = true)
    }
}
