/*
 * Asks orderApi.checkUnclosedOrders for a shop with true as its second argument, the counting
 * variant of checkUnclosedOrdersWithErrorHandling, and (unless cancelled) always returns a
 * BaseModel instead of throwing. It logs phase 0 when the request is skipped, phase 2 for a
 * non-zero response code, and phase 1 for any caught Throwable, which ApiException.of maps to a
 * response. A 401 may invalidate the token through TokenManager first, unless it comes from an
 * older request during the recent-refresh window.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.UnclosedOrdersModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal suspend fun OrderRepository.checkUnclosedOrdersCountWithErrorHandling(
    cStackTrace: String,
    shopId: String
): BaseModel<UnclosedOrdersModel> {
    return try {
        // A false NetworkUtils.isConnected() throws into the catch below, so the caller still gets a mapped
        // response rather than an exception.
        if (NetworkUtils.isConnected().not()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0, "msg" to "Network disconnect", "stackTrace" to cStackTrace
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }

        val response = orderApi.checkUnclosedOrders(shopId, true)
        // Non-zero codes pass through unchanged after logging; the returned model carries the
        // server's code, msg and reason.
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
                    "stackTrace" to cStackTrace
                ),
                ignore = true
            )
        }
        response
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        if (t is HttpException && t.code() == 401) {
            when {
                // Outside the refresh window any 401 invalidates the token; inside it, a running
                // retry or a token mismatch leaves the token alone and only logs.
                TokenManager.isRecentlyRefreshed() -> {
                    when {
                        TokenManager.isRetrying() -> {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to cStackTrace
                                )
                            )
                        }

                        else -> {
                            val requestToken =
                                t.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                            // The comparison uses the token with "Bearer " removed; a missing
                            // header gives null, which counts as a mismatch unless
                            // TokenManager.getToken() is also null.
                            if (requestToken != TokenManager.getToken()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "宽限期内收到旧请求的401，已忽略",
                                        "stackTrack" to cStackTrace
                                    )
                                )
                            } else {
                                TokenManager.invalidateToken()
                            }
                        }
                    }
                }

                else -> TokenManager.invalidateToken()
            }
        }

        val xid: String?
        val httpMsg: String?
        if (t is HttpException) {
            // xid falls back to a generated id in the log when the x-tid entry is missing or t is
            // not an HttpException.
            xid = t.response()?.headers()?.get("x-tid")
            httpMsg = readErrorBody(t)
        } else {
            xid = null
            httpMsg = null
        }

        // The returned model comes entirely from ApiException.fromThrowable(t), so the caller cannot tell a
        // skipped request from a failed one except by that mapped code.
        val ex = ApiException.fromThrowable(t)
        val response = ex.toResponse<UnclosedOrdersModel>()

        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to t::class.java.simpleName,
                "e.code" to (if (t is HttpException) t.code() else ""),
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to ex.type.name,
                "cause" to (t.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to cStackTrace
            ),
            ignore = true
        )
        response
    }
}

/**
 * Returns at most 8192 bytes of the body from response.errorBody() as UTF-8, or null on a missing response
 * or body or any Exception while reading.
 */
private fun readErrorBody(e: HttpException): String? {
    return try {
        val response = e.response() ?: return null
        val body = response.errorBody() ?: return null
        body.source().use { source ->
            val buffer = Buffer()
            // An unknown length of -1 reads 8192 bytes; a 500-byte body reads 500.
            val bytesToRead = minOf(8192L, body.contentLength().takeIf { it >= 0 } ?: 8192L)
            source.read(buffer, bytesToRead)
            buffer.readUtf8()
        }
    } catch (e: Exception) {
        null
    }
}
