/*
 * Fetches the V4 order detail through orderApi and (unless cancelled) always hands back a BaseModel
 * rather than throwing, since every failure is turned into an error response by ApiException. When
 * NetworkUtils.isConnected() is false, the request is skipped and a thrown ConnectException takes
 * the same catch path. A 401 can invalidate the shared TokenManager token unless a recent refresh
 * makes it likely the 401 answered a stale token. Logs are tagged with the caller's stackTrace and
 * a phase: 0 before the call, 1 for caught failures, and 2 for completed calls whose code is not 0.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.detail_v4.OrderDetailV4
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/**
 * 获取订单详情 V4
 */
internal suspend fun OrderRepository.fetchOrderDetailV4(stackTrace: String, orderId: String, shopId: String,): BaseModel<OrderDetailV4> {
    // The try is an expression whose value is the API result and flows into the also block, while
    // the catch returns from the function itself, so error responses never reach also.
    return try {
        // 请求之前阻止网络断开的请求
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
            // Thrown inside the try so that the catch below logs phase 1 and builds the error
            // result, exactly as for a failed request.
            throw ConnectException("Network disconnect")
        }
        orderApi.getOrderDetailV4(orderId, shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Both stay null for failures that are not HttpException, and a null xTid is replaced by a
        // generated id in the log.
        var httpMsg: String? = null
        var xTid: String? = null
        if (e is HttpException) {
            if (e.code() == 401) {
                // Inside the recent-refresh window, a 401 is acted on only when no retry is
                // running and the token the request sent matches the current one.
                if (TokenManager.isRecentlyRefreshed()) {
                    // While a retry runs, every 401 is logged and ignored, which leaves the token
                    // untouched.
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // Recovers the token this request actually sent from the raw OkHttp
                        // request's Authorization header, without the Bearer prefix. A missing
                        // header yields null.
                        val errorToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        if (errorToken != TokenManager.getToken()) {
                            // 如果token与当前不一致，则跳过处理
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
                    // Outside the refresh window, any 401 invalidates the token.
                    TokenManager.invalidateToken()
                }
            }
            // An x-tid header from the error response, if present, becomes the xid in the phase 1
            // log.
            xTid = e.response()?.headers()?.get("x-tid")
            // 读取错误响应体，最多 8192 字节
            httpMsg = try {
                // The use block closes the error body source after reading, and the surrounding
                // try keeps any read failure from escaping the catch block by leaving httpMsg
                // null.
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Requests the smaller of 8192 and the stated length. For example, a length of
                    // 300 asks for 300 bytes, 20000 is capped at 8192, and an unknown length of -1
                    // asks for 8192.
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) { null }

        }
        // ApiException classifies the throwable, and its response is what the caller receives.
        val ne = ApiException.fromThrowable(e)
        val response = ne.toResponse<OrderDetailV4>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to ne.type.name,
                "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
        // A non-local return from the function that skips the also block, so each caught failure
        // is logged only once, in phase 1.
        return response
    }.also {
        // Reached only by responses from completed calls. Those with a non-zero code are logged
        // with the server's reason, data and xid.
        if (it.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to it.code,
                    "msg" to it.msg,
                    "reason" to it.reason,
                    "data" to it.data,
                    "xid" to (it.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace, // 打印当前栈
                ),
                ignore = true
            )
        }
    }
}
