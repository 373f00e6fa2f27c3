/*
 * Wraps suspend API calls so that every failure other than cancellation comes back as a BaseModel
 * instead of an exception. Each problem is logged under "apiError" with a phase: 0 when offline, 2
 * when the server answers with a nonzero code, and 1 when an exception is mapped.
 * callWithErrorHandling sends any Throwable to handleApiError, which reacts to HTTP 401 through
 * TokenManager and then builds the error model via ApiException.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal suspend fun <T> callWithErrorHandling(
    stackTrace: String,
    call: suspend () -> BaseModel<T>
): BaseModel<T> {
    return try {
        // The connectivity check skips the network round trip, and whatever the throw below raises
        // is caught and converted by handleApiError.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }

        val result = call()
        // A nonzero business code is only logged, and the result is still returned unchanged; xid
        // falls back to a generated id.
        if (result.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to result.code,
                    "msg" to result.msg,
                    "reason" to result.reason,
                    "data" to result.data,
                    "xid" to (result.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        result
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        handleApiError(e, stackTrace)
    }
}

internal fun <T> handleApiError(
    exception: Throwable,
    stackTrace: String
): BaseModel<T> {
    var xTid: String? = null
    var httpMsg: String? = null

    if (exception is HttpException) {
        // Inside the recent-refresh window, a 401 is ignored while a retry runs, or when the
        // request carried a token other than the current one. For example, a 401 for a request
        // sent with an old token after a refresh keeps the new token. Outside the window, every
        // 401 invalidates the token.
        if (exception.code() == 401) {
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
                    // 仅当请求携带的是当前 token 时才作废 token
                    val requestToken = exception.response()
                        ?.raw()?.request
                        ?.header("Authorization")
                        ?.removePrefix("Bearer ")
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
                TokenManager.invalidateToken()
            }
        }
        xTid = exception.response()?.headers()?.get("x-tid")
        
        // 读取 HTTP 错误信息
        httpMsg = try {
            val sinkBuffer = exception.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                val contentLength = exception.response()?.errorBody()?.contentLength() ?: 0L
                // The error body gets one read of at most 8192 bytes: a 20000-byte body yields
                // 8192, an unknown length (-1) also uses 8192, and an empty body reads nothing.
                // Any failure leaves httpMsg null.
                val limit = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                source.read(buffer, limit)
                buffer
            }
            sinkBuffer?.readUtf8()
        } catch (ex: Exception) {
            null
        }
    }
    
    val apiException = ApiException.fromThrowable(exception)
    val errorModel = apiException.toResponse<T>()
    
    // This phase-1 entry records both the raw HTTP status and the mapped model code, using x-tid
    // as the xid when present.
    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to exception.javaClass.simpleName,
            "e.code" to (if (exception is HttpException) exception.code() else ""),
            "code" to errorModel.code,
            "msg" to errorModel.msg,
            "httpMsg" to httpMsg,
            "type" to apiException.type.name,
            "cause" to (exception.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xTid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ),
        ignore = true
    )
    
    return errorModel
}
