/*
 * Calls orderApi.getOnlineOrderDetail for one orderId and turns every outcome into a
 * BaseModel<OnlineOrderDetailModel>, so callers never see an exception but a coroutine
 * cancellation. Failures are logged through NetLogger under the caller's stackTrace with a phase: 0
 * if NetworkUtils.isConnected() is false up front, 1 for a thrown exception, and 2 for a returned
 * non-zero code. A 401 response can also invalidate the token held by TokenManager.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.OnlineOrderDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal suspend inline fun OrderRepository.getOnlineOrderDetailWithErrorHandling(
    stackTrace: String,
    orderId: String,
): BaseModel<OnlineOrderDetailModel> {
    return try {
        if (NetworkUtils.isConnected().not()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // Anything thrown here lands in the catch below, so the offline path also ends in a
            // phase-1 entry and an ApiException-built response.
            throw java.net.ConnectException("Network disconnect")
        }
        orderApi.getOnlineOrderDetail(orderId)
    } catch (e: Throwable) {
        if (e is kotlin.coroutines.cancellation.CancellationException) throw e
        var tid: String? = null
        var httpMsg: String? = null
        // HTTP layer: read x-tid trace id and raw error body for debugging.
        if (e is HttpException) {
            if (e.code() == 401) {
                TokenManager.run {
                    // Inside the post-refresh window, a 401 is ignored while a retry is in
                    // progress, because it may belong to a request that was sent with the older
                    // token.
                    if (this.isRecentlyRefreshed()) {
                        if (this.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception", mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            // This is the token the failed request was sent with: the
                            // Authorization header with its Bearer prefix removed, or null if the
                            // header is missing. Only a match with the current token invalidates
                            // it, so a stale request cannot drop a newer token.
                            val requestToken = e.response()?.raw()?.request?.header("Authorization")
                                ?.removePrefix("Bearer ")
                            if (requestToken == this.getToken()) {
                                this.invalidateToken()
                            } else {
                                NetLogger.writeLog(
                                    "Exception", mapOf(
                                        "msg" to "宽限期内收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            }
                        }
                    } else {
                        // Outside the post-refresh window, every 401 invalidates the token.
                        this.invalidateToken()
                    }
                }
            }

            tid = e.response()?.headers()?.get("x-tid")

            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // The read is capped at 8192 bytes. A length of 500 reads up to 500, 9000
                    // reads up to 8192, and an unknown length of -1 falls back to 8192.
                    source.read(buffer, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                // A failure while reading the body only leaves httpMsg null. The original error is
                // still converted and logged.
                null
            }
        }

        // Convert to an ApiException response and log it with the trace id.
        val apiEx = ApiException.fromThrowable(e)
        val errorResponse = apiEx.toResponse<OnlineOrderDetailModel>()
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiEx.type.name,
                "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // Returning from inside the catch skips the also block, so an error is logged once as
        // phase 1 and never again as phase 2.
        return errorResponse
    }.also {
        // Business failure (successful call with non-zero code).
        if (it.code != 0) {
            // Code 0 counts as success and is not logged. Any other code is logged with its
            // reason, data and xid, and a generated id replaces a null xid.
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 2,
                    "code" to it.code,
                    "msg" to it.msg,
                    "reason" to it.reason,
                    "data" to it.data,
                    "xid" to (it.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
}
