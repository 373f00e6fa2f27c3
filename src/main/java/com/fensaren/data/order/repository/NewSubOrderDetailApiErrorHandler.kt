/*
 * Loads sub-order detail through orderApi.getSubOrderDetail and converts every thrown error but a
 * coroutine cancellation into a BaseModel, so callers read success and failure from the returned
 * code. On a 401 it decides, using TokenManager's refresh and retry state, whether the stored token
 * should be invalidated. Logging goes through NetLogger under "apiError" with a phase of 0 for the
 * skipped call, 1 for a caught error and 2 for a non-zero result code.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.detail_v2.SubOrderModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import okio.Buffer
import retrofit2.HttpException

suspend fun OrderRepository.newSubOrderDetailWithErrorHandler(
    stackTrace: String,
    orderId: String,
    shopId: String
): BaseModel<SubOrderModel> {
    val result = try {
        // If NetworkUtils.isConnected() returns false, the request is skipped, phase 0 is logged, and an
        // exception is thrown so the catch block builds the returned error model.
        if (NetworkUtils.isConnected().not()) {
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

        orderApi.getSubOrderDetail(orderId, shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var tid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // A 401 invalidates the token unless a refresh happened recently. In that grace window
            // nothing is invalidated while isRetrying() is true, and otherwise the token is
            // invalidated only when the failed request's token equals the current one.
            if (e.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()) {
                    // 在refresh的宽限期内，旧请求的token和当前有效token不一致时，不会使token立即失效
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        val request = e.response()?.raw()?.request
                        // Without the "Bearer " prefix the header value can be compared with the
                        // current token; no Authorization header gives null.
                        val oldTokenFromReq = request?.header("Authorization")?.removePrefix("Bearer ")
                        val currentValidToken = TokenManager.getToken()

                        if (oldTokenFromReq != currentValidToken) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            tid = e.response()?.headers()?.get("x-tid")
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // 未知长度(-1)时最多读取8192字节
                    val peekBytes = if (contentLength >= 0L) contentLength.coerceAtMost(8192) else 8192L
                    source.read(buffer, peekBytes)
                    buffer.readUtf8()
                }
            } catch (_: Exception) {
                null
            }
        }
        val exception = ApiException.fromThrowable(e)
        val response = exception.toResponse<SubOrderModel>()
        // The x-tid header, when the response had one, becomes the xid; otherwise a new id is
        // generated.
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to exception.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // This return ends the function, so the phase-2 logging below is never reached for caught
        // errors.
        return response
    }
    // Results with a non-zero code are returned unchanged after logging, keeping the server's xid
    // if it sent one.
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
    return result
}
