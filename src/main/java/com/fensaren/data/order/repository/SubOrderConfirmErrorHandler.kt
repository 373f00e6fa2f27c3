/*
 * Sends a confirm request for one sub-order of a shop and turns every outcome other than
 * cancellation into a BaseModel. Failures are reported to Tracker by phase: 0 when
 * NetworkUtils.isConnected() returns false, 2 for a non-zero server code, and 1 for any throwable.
 * A throwable is converted through ApiException into the returned response. For an HTTP 401 the
 * handler first consults TokenManager's grace period and retry flag before it invalidates the
 * token.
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
 * Confirm 子订单错误处理
 */
internal suspend fun subOrderConfirmErrorHandler(
    stackTrace: String,
    shopId: String,
    subOrderId: String,
    repository: com.fensaren.data.order.repository.OrderRepository
): BaseModel<Any> {
    return try {
        // When NetworkUtils.isConnected() is false nothing is sent. Throwing here moves control into the
        // catch below, so this case produces both a phase 0 and a phase 1 report.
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
        // Both the shop id and the sub-order id go into the request body; exceptions from
        // confirmSubOrder fall to the catch block.
        val resp: BaseModel<Any> = repository.orderApi.confirmSubOrder(
            mapOf("shop_id" to shopId, "sub_order_id" to subOrderId)
        )
        // Only code 0 counts as success; a non-zero response is reported as phase 2 but still
        // returned as-is to the caller.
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
                // A 401 that arrives soon after a token refresh may belong to a request sent
                // before the refresh, so it is examined before the token is invalidated.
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
                        // The Authorization header of the request that got the 401 is compared
                        // with the stored token after stripping "Bearer ". For example, "Bearer
                        // xyz" against a stored "xyz" matches and invalidates the token, while any
                        // other value is only reported.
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
                    // The byte count is capped at 8192: a content length of 5000 reads 5000, a
                    // length of 100000 reads 8192, and an unknown length of -1 reads 8192.
                    source.read(buffer, if (length < 0L) 8192L else minOf(8192L, length))
                    buffer.readUtf8()
                }
            } catch (_: Exception) {
                null
            }
        } else null

        // Converting through ApiException gives the catch block a BaseModel to return, keeping one
        // result type on every path.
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
