/*
 * Sends a cancel request for one sub-order through the order API and, unless cancelled, always
 * hands back a BaseModel. Each failure is reported to Tracker with a phase number: 0 when
 * NetworkUtils.isConnected() returns false, 2 when the server answers with a non-zero code, and 1
 * when anything throws. A thrown error is mapped through ApiException to a response. An HTTP 401
 * may also invalidate the stored token, depending on TokenManager's refresh and retry state.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import okio.Buffer
import retrofit2.HttpException
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * Cancel 子订单错误处理
 */
internal suspend fun subOrderCancelErrorHandler(
    stackTrace: String,
    subOrderId: String,
    repository: com.fensaren.data.order.repository.OrderRepository
): BaseModel<Any> {
    return try {
        // When NetworkUtils.isConnected() returns false the request is never sent. The throw below lands in
        // this function's own catch, so one such call reports phase 0 here and phase 1 there.
        if (!NetworkUtils.isConnected()) {
            val msg = "Network disconnect"
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to msg,
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        val resp: BaseModel<Any> = repository.orderApi.cancelSubOrder(
            mapOf("sub_order_id" to subOrderId)
        )
        // Code 0 means success; any other code is still returned unchanged after a phase 2 report,
        // so callers must check code themselves.
        if (resp.code == 0) {
            resp
        } else {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to resp.code,
                    "msg" to resp.msg,
                    "reason" to resp.reason,
                    "data" to resp.data,
                    "xid" to (resp.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            resp
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var tid: String? = null
        val httpMsg = if (e is HttpException) {
            // 401：仅当请求携带的就是当前 token 时才使其失效
            if (e.code() == 401) {
                // Within the refresh grace period a 401 may come from a request sent with an older
                // token, so it is checked before the token is invalidated.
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
                        // The token actually sent is the raw request's Authorization header
                        // without its prefix, so "Bearer abc" yields "abc". A missing header gives
                        // null, which differs from any non-null current token, so that 401 is
                        // ignored.
                        val sentToken = e.response()?.raw()
                            ?.request?.header("Authorization")?.removePrefix("Bearer ")
                        val currentToken = TokenManager.getToken()
                        if (sentToken != currentToken) {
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
            tid = e.response()?.headers()?.get("x-tid")
            try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val length = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most 8192 bytes in one call: a length of 20000 reads 8192, a length
                    // of 300 reads 300, and an unknown length of -1 reads 8192.
                    source.read(buffer, if (length < 0L) 8192L else minOf(8192L, length))
                    buffer.readUtf8()
                }
            } catch (_: Exception) {
                null
            }
        } else null

        // The thrown error becomes an ApiException whose response is the return value, so a
        // failure yields a model just as success does.
        val apiExc = ApiException.fromThrowable(e)
        val response = apiExc.toResponse<Any>()
        val cause = e.cause
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to apiExc.type.name,
                "cause" to (cause?.javaClass?.simpleName ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        response
    }
}
