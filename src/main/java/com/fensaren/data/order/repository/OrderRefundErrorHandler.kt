/*
 * Sends a refund request for either a bill or a whole order and converts any thrown failure but a
 * coroutine cancellation into a BaseModel<Any>, so callers never see the exception. A 401 may clear
 * the stored token, depending on whether TokenManager recently refreshed it and whether a retry is
 * in progress. Every failure is uploaded as an "apiError" log tagged with a phase: 0 when the
 * NetworkUtils.isConnected() check fails, 1 for anything thrown, and 2 for a completed call whose
 * result code is nonzero.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

/**
 * params is passed unchanged to whichever refund endpoint is chosen; stackTrace only appears in
 * log entries.
 */
internal suspend fun OrderRepository.orderRefundErrorHandler(
    stackTrace:String,
    billId: String,
    params: Map<String, Any>
): BaseModel<out Any> {
        // The catch block returns directly from the function, so the also block runs only on
        // results the API actually returned.
        return try {
            //禁网检查
            if (!NetworkUtils.isConnected()) {
                NetLogger.writeLog(
                    "apiError",
                    mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                    ignore = true
                )
                // Throwing here makes the failed check go through the catch block, which builds
                // the error result and writes the phase 1 log.
                throw ConnectException("Network disconnect")
            }

            // Any non-empty billId, even whitespace, selects the bill refund; an empty string
            // refunds the order.
            if (billId.isNotEmpty()) {
                orderApi.refundBill(params)
            } else {
                orderApi.refundOrder(params)
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            var tid: String? = null
            var errorBody: String? = null
            if (throwable is HttpException) {
                if (throwable.code() == 401) {
                    // 在刷新宽限期内收到401时，区分是旧请求还是PIN切换中发出的新请求
                    if (TokenManager.isRecentlyRefreshed()) {
                        // While a retry is running, every 401 in the grace period is logged and
                        // dropped, whichever token it carried.
                        if (TokenManager.isRetrying()) {
                            // PIN登录进行中，旧本地Token发出的请求收到401，忽略
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            // The stripped header is compared with the current token. A missing
                            // header gives null, which counts as stale whenever a token is stored.
                            val requestToken =
                                throwable.response()?.raw()?.request?.header("Authorization")
                                    ?.removePrefix("Bearer ")
                            val currentToken = TokenManager.getToken()
                            if (requestToken != currentToken) {
                                // 请求携带的是旧Token，忽略
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                                )
                            } else {
                                // 请求携带的是当前最新Token，正常失效
                                TokenManager.invalidateToken()
                            }
                        }
                    } else {
                        // Without a recent refresh, every 401 invalidates the token.
                        TokenManager.invalidateToken()
                    }
                }
                // tid stays null for non-HTTP failures, and the log then substitutes a generated
                // id.
                tid = throwable.response()?.headers()?.get("x-tid")
                // Reads at most 8 KB of the error body; any read failure yields null
                errorBody = try {
                    throwable.response()?.errorBody()?.source()
                        ?.use { source ->
                            val buffer = Buffer()
                            val maxBytes = 8 * 1024L
                            val length = throwable.response()?.errorBody()?.contentLength() ?: 0L
                            // contentLength is -1 when unknown. For example, -1 reads up to 8192
                            // bytes, 500 reads 500, and 0 reads nothing and yields an empty
                            // string.
                            val toRead = if (length >= 0) minOf(maxBytes, length) else maxBytes
                            source.read(buffer, toRead)
                            buffer.readUtf8()
                        }
                } catch (e: Exception) {
                    null
                }
            }
            // The returned code and msg come from ApiException's mapping of the throwable, not
            // directly from the HTTP status.
            val apiException = ApiException.fromThrowable(throwable)
            val response = apiException.toResponse<Any>()
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 1,
                    "exception" to throwable.javaClass.simpleName,
                    "e.code" to (if (throwable is HttpException) throwable.code() else ""),
                    "code" to response.code,
                    "msg" to response.msg,
                    "httpMsg" to errorBody,
                    "type" to apiException.type.name,
                    "cause" to (throwable.cause?.javaClass?.simpleName ?: "null"),
                    "xid" to (tid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            return response
        }.also { result ->
            if (result.code != 0) {
                // Phase 2 records a refund the server answered with a nonzero code, including its
                // reason and data, so business rejections are logged as well as transport
                // failures.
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
        }
}
