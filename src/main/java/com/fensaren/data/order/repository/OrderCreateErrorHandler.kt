/*
 * Sends a create-order request through one of two APIs and turns any failure other than
 * cancellation into a BaseModel result instead of letting it propagate. When a call throws, a 401
 * may invalidate the stored token, depending on TokenManager's refresh and retry state. HTTP
 * failures also add their x-tid header and a capped error body to the log. Every failure writes an
 * "apiError" entry tagged with a phase: 0 when the NetworkUtils.isConnected() check fails, 1 for
 * thrown errors, and 2 for a completed call whose result code is nonzero.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.confirm.OrderCreateResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/**
 * stackTrace is only copied into log entries, and barTabId only chooses which API receives params.
 */
internal suspend fun OrderRepository.orderCreateErrorHandler(
    stackTrace: String,
    barTabId: String?,
    params: Map<String, Any?>
): BaseModel<OrderCreateResultModel> {
        // The try expression's value is the API result. The catch block leaves the function with
        // its own return, so the also block below only sees results that came back without
        // throwing.
        return try {

            //禁网检查
            if (!NetworkUtils.isConnected()) {
                NetLogger.writeLog(
                    "apiError",
                    mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                    ignore = true
                )
                // Throwing here sends the failed check through the same catch handling and phase 1
                // logging as a failed request.
                throw java.net.ConnectException("Network disconnect")
            }

            // A null, empty or whitespace-only barTabId goes to the POS order endpoint; any other
            // value uses the bar tab endpoint.
            if (barTabId.isNullOrBlank()) {
                orderApi.createPosOrder(params)
            } else {
                jalleTix.createBarTabOrder(params)
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            var tid: String? = null
            var errorBody: String? = null
            if (throwable is HttpException) {
                // Only a 401 touches the token; every other HTTP code goes straight to capturing
                // the tid and the body.
                if (throwable.code() == 401) {
                    // 在刷新宽限期内收到401时，区分是旧请求还是PIN切换中发出的新请求
                    if (TokenManager.isRecentlyRefreshed()) {
                        if (TokenManager.isRetrying()) {
                            // PIN登录进行中，旧本地Token发出的请求收到401，忽略
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            // The header value, minus its "Bearer " prefix, is compared with the
                            // stored token. A request without the header yields null, which
                            // differs from any non-null current token, so that 401 is ignored.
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
                        // Outside the grace period, a 401 always invalidates the token without
                        // checking which token the request carried.
                        TokenManager.invalidateToken()
                    }
                }
                // When this header is absent, or the failure was not an HTTP error, the log uses a
                // freshly generated id instead.
                tid = throwable.response()?.headers()?.get("x-tid")
                // Reads at most 8 KB of the error body; any read failure yields null
                errorBody = try {
                    throwable.response()?.errorBody()?.source()
                        ?.use { source ->
                            val buffer = Buffer()
                            val maxBytes = 8 * 1024L
                            val length = throwable.response()?.errorBody()?.contentLength() ?: 0L
                            // For example, a declared length of 20000 reads 8192 bytes, a length
                            // of 300 reads 300, and an unknown length of -1 falls back to 8192.
                            // read may still return fewer bytes than requested.
                            val toRead = if (length >= 0) minOf(maxBytes, length) else maxBytes
                            source.read(buffer, toRead)
                            buffer.readUtf8()
                        }
                } catch (e: Exception) {
                    null
                }
            }
            // The caller receives the response built here. Its code and msg come from
            // ApiException, while the raw HTTP status is logged separately as e.code, which is an
            // empty string for non-HTTP errors.
            val apiException = ApiException.fromThrowable(throwable)
            val response = apiException.toResponse<OrderCreateResultModel>()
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
                // Phase 2 covers a call that completed but reported a nonzero code. It prefers the
                // result's own xid and generates one only when that is missing.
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
