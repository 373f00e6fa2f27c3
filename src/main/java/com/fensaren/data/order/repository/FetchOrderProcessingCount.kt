/*
 * Fetches the count of ongoing orders by passing the caller's params map to orderApi. It always
 * returns a BaseModel, because thrown failures are converted by ApiException into an error
 * response instead of propagating (only cancellation is rethrown). If NetworkUtils.isConnected() is
 * false, no request is made and the thrown ConnectException goes through the same catch handling. A
 * 401 may clear the shared TokenManager token unless it comes from a request carrying an already
 * replaced token. Phase 0, 1 and 2 logs mark the pre-call stop, caught failures, and completed
 * calls with a non-zero code.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.OngoingOrderCountModel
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
 * 进行中订单统计
 */
internal suspend fun OrderRepository.fetchOrderProcessingCount(stackTrace: String, params: Map<String, Any?>,): BaseModel<OngoingOrderCountModel> {
    // The try's value is the API result passed to also, and the catch exits the function directly
    // with its own response.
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
            // Raised inside the try so the catch converts it into an error BaseModel and logs
            // phase 1.
            throw ConnectException("Network disconnect")
        }
        orderApi.countProcessingOrders(params)
    } catch (e: Throwable) { 
        if (e is CancellationException) throw e
        // These stay null unless the failure is an HttpException, and the log substitutes a
        // generated id for a missing xTid.
        var httpMsg: String? = null
        var xTid: String? = null
        if (e is HttpException) {
            if (e.code() == 401) {
                // After a recent refresh, a 401 clears the token only if no retry is active and
                // the sent token equals the current one.
                if (TokenManager.isRecentlyRefreshed()) {
                    // During a retry, every 401 is only logged, and the token is kept.
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // The token this request carried, read from its raw Authorization header
                        // with the Bearer prefix stripped, or null when that header is absent.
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
                    // Without a recent refresh, every 401 clears the token.
                    TokenManager.invalidateToken()
                }
            }
            // An x-tid header from the error response, when sent, is logged as the xid in phase 1.
            xTid = e.response()?.headers()?.get("x-tid")
            // 读取错误响应体，最多 8192 字节
            httpMsg = try {
                // The use block closes the source, and the surrounding try turns any reading error
                // into a null httpMsg.
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Asks for min(8192, length). For example, a length of 512 reads up to 512
                    // bytes, 9000 is cut to 8192, and -1 (unknown) requests 8192.
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) { null }

        }
        // The caller receives the response that ApiException derives from the throwable.
        val ne = ApiException.fromThrowable(e)
        val response = ne.toResponse<OngoingOrderCountModel>()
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
        // Returns from the whole function, bypassing also, so caught failures never produce a
        // phase 2 log.
        return response
    }.also {
        // Only completed calls get here, and any non-zero code is logged with the response's
        // reason, data and xid.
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
