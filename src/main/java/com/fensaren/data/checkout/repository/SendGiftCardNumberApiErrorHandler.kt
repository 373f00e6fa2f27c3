/*
 * Wraps the gift-card-number checkout call so the caller gets a BaseModel back and no exception
 * but coroutine cancellation. Each failure point uploads an apiError log entry: phase 0 when
 * NetworkUtils.isConnected() is false and the request is never sent, phase 2 when the response
 * carries a nonzero code, and phase 1 for anything thrown. Before the phase 1 entry is written, a
 * 401 is checked against the shared TokenManager state to decide whether the current token is
 * invalidated.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import okio.Buffer
import retrofit2.HttpException
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.math.min
import kotlin.coroutines.cancellation.CancellationException

suspend fun CheckoutRepository.sendGiftCardNumberApiErrorHandler(
    stackTrace: String,
    params: Map<String, Any?>
): BaseModel<Any> {
    return try {
        // When NetworkUtils.isConnected() returns false, phase 0 is logged and the throw below moves control
        // into the catch block, so this case also gets a phase 1 entry and an ApiException-built
        // result.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true,
            )
            throw java.net.ConnectException("Network disconnect")
        }
        val apiResult = checkoutApi.sendGiftCard(params)
        // A nonzero code is only logged; the response is still returned unchanged. The xid falls
        // back to a fresh IdGenerator id when the body has none.
        if (apiResult.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to apiResult.code,
                    "msg" to apiResult.msg,
                    "reason" to apiResult.reason,
                    "data" to apiResult.data,
                    "xid" to (apiResult.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace,
                ),
                ignore = true,
            )
        }
        apiResult
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        when (e) {
            is HttpException -> {
                // Only a 401 reaches the token rules below; every other throwable goes straight to
                // logging.
                if (e.code() == 401) {
                    // Within the recently-refreshed window a 401 may come from a request sent with
                    // the previous token, so the token is not dropped without a check.
                    if (TokenManager.isRecentlyRefreshed()) {
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            // The request's Authorization header, minus its Bearer prefix, is
                            // compared with the current token; only a match shows that the live
                            // token was the one rejected.
                            val requestToken = e.response()
                                ?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                            val currentToken = TokenManager.getToken()
                            if (requestToken == currentToken) {
                                TokenManager.invalidateToken()
                            } else {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                                )
                            }
                        }
                    } else {
                        // Outside the refresh window every 401 invalidates the token.
                        TokenManager.invalidateToken()
                    }
                }
            }
        }
        val headerXid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        // Read at most 8 KB of the error body
        val httpMsg = try {
            (e as? HttpException)?.response()?.errorBody()?.source()?.use { bufferedSource ->
                val buffer = Buffer()
                val contentLength = (e as? HttpException)?.response()?.errorBody()?.contentLength() ?: 0L
                // The byte limit is the content length capped at 8192: a length of 300 reads 300,
                // 20000 reads 8192, and -1 (unknown) reads 8192.
                bufferedSource.read(buffer, if (contentLength >= 0L) min(8192L, contentLength) else 8192L)
                buffer.readUtf8()
            }
        } catch (ex: Exception) {
            // A failed body read only loses httpMsg; the phase 1 log and the result are still
            // produced.
            null
        }
        // The returned failure result comes from ApiException.fromThrowable, not from the HTTP
        // response body.
        val apiException = ApiException.fromThrowable(e)
        val apiResult = apiException.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to apiResult.code,
                "msg" to apiResult.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (headerXid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true,
        )
        apiResult
    }
}
