/*
 * Calls transferDishesToTable on the repository's orderApi and turns every outcome but a coroutine
 * cancellation into a BaseModel, so a failed request comes back to the caller as a value. When
 * NetworkUtils.isConnected() returns false, the request is skipped, a phase 0 entry is logged and
 * control goes straight to the catch block. Any throwable is turned into an error model through
 * ApiException and logged as phase 1; a 401 may also invalidate the shared TokenManager token. A
 * response that arrives with a nonzero code is logged as phase 2 and still returned as is. The
 * stackTrace the caller supplies goes into every log entry.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun moveDishToOtherTableApiErrorHandler(
    repository: OrderRepository,
    params: Map<String, Any?>,
    stackTrace: String
): BaseModel<Any> {

    val response = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            // Whatever this line throws lands in the catch below, so the offline case gets the
            // same phase 1 logging and conversion as any other failure.
            throw ConnectException("Network disconnect")
        }
        repository.orderApi.transferDishesToTable(params)
    } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        var httpCode: Int? = null
        if (throwable is HttpException) {
            httpCode = throwable.code()
            // A 401 for a request sent with an outdated token is ignored; otherwise the token is invalidated
            if (httpCode == 401) {
                // A 401 is examined further only inside the refresh window; outside it, the token
                // is invalidated without any check.
                if (TokenManager.isRecentlyRefreshed()){
                    if (TokenManager.isRetrying()){
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        // Takes the token the failed request carried from its Authorization
                        // header; if the header is absent, usedToken is null.
                        val usedToken = throwable.response()
                            ?.raw()?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        // For example, a request sent with token A that fails after a refresh to B
                        // is only logged, while a 401 for B itself invalidates B.
                        if (usedToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        }
                        else {
                            TokenManager.invalidateToken()
                        }
                    }
                }
                else {
                    TokenManager.invalidateToken()
                }
            }
        }
        // The server's x-tid header, when present, becomes the log's xid; otherwise a new id is
        // generated so the entry still has one.
        val xtid = throwable.let { e ->
            (e as? HttpException)?.response()?.headers()?.get("x-tid")
        }
        val httpMsg = (throwable as? HttpException)?.response()?.errorBody()?.let { body ->
            try {
                body.source().use { source ->
                    val buffer = okio.Buffer()
                    val len = body.contentLength()
                    // Caps how much is read: a contentLength of 500 reads up to 500 bytes, while
                    // 20000 or an unknown length of -1 both read up to 8192.
                    val max = if (len in 0..8192) len else 8192L
                    source.read(buffer, max)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                // A failure while reading the body only leaves httpMsg null, so it cannot replace
                // the error being handled.
                null
            }
        }
        val apiException = ApiException.fromThrowable(throwable)
        val errorResponse = apiException.toResponse<Any>();
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to throwable.javaClass.simpleName,
                "e.code" to (httpCode ?: ""),
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (throwable.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xtid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // Returning from inside catch skips the phase 2 check, so each failure is logged once.
        return errorResponse
    }

    // Zero counts as success here; any other code is logged, but the model is returned unchanged
    // and the caller decides what to do with it.
    if (response.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to response.code,
                "msg" to response.msg,
                "reason" to response.reason,
                "data" to response.data,
                "xid" to (response.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return response
}
