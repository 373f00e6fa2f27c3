/*
 * Sends a request through repository.orderApi.updatePayChannel to change the pay channel of a
 * checkout record, and returns the server's BaseModel without letting exceptions escape. Before
 * the call it checks NetworkUtils.isConnected() and fails fast when that returns false. Any
 * throwable but a coroutine cancellation, including that early failure, goes to handleApiError,
 * which may invalidate the token on a 401 and turns the error into a BaseModel through
 * ApiException. Logs tag each path by phase: 0 when offline, 1 for exceptions and 2 for a response
 * whose code is non-zero.
 */
package com.fensaren.data.order.repository

import retrofit2.Response
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger

/**
 * 修改支付渠道
 * new_pay_channel	待修改新支付渠道
origin_pay_channel	原来支付渠道
shop_id	门店shop_id
checkout_record_id	收银记录id
 */
suspend fun orderPayChannelUpdateApiCall(
    stackTrace: String,
    newPayChannel: String,
    checkoutRecordId: String,
    originPayChannel: String,
    shopId: String,

    repository: OrderRepository
): BaseModel<Any> {
    val m: BaseModel<Any>
    try {
        val isNetworkAvailable = NetworkUtils.isConnected()
        if (!isNetworkAvailable) {

            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )

            // This exception is caught below, so the offline case always ends
            // in handleApiError and never reaches the API.
            throw java.net.ConnectException("Network disconnect")
        }

        // The four arguments go out as one map under the server's snake_case field names. m is
        // assigned only here, so the code check below runs only after a call that returned.
        m = repository.orderApi.updatePayChannel(
            mutableMapOf(
                "new_pay_channel" to newPayChannel,
                "checkout_record_id" to checkoutRecordId,
                "origin_pay_channel" to originPayChannel,
                "shop_id" to shopId,
            )
        )
    } catch (e: Throwable) {
        if (e is kotlin.coroutines.cancellation.CancellationException) throw e
        return handleApiError(e, stackTrace)
    }
    // A returned model with a non-zero code is logged but still returned unchanged, which leaves
    // the caller to act on code and msg.
    if (m.code != 0) {

        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to m.code,
                "msg" to m.msg,
                "reason" to m.reason,
                "data" to m.data,
                "xid" to (m.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace),
            ignore = true
        )
    }
    return m
}

// region ═══ 共用错误处理 ═══

private fun handleApiError(e: Throwable, stackTrace: String): BaseModel<Any> {

    // 读取 HTTP 错误的 x-tid 与响应体（非 HTTP 错误时没有）
    val (TID, httpBody) = if (e is retrofit2.HttpException) {
        // A 401 invalidates the token unless a refresh happened recently and either
        // TokenManager.isRetrying() is true or the request's bearer token differs from the cached
        // one; those two cases are only logged.
        if (e.code() == 401) {

            // 宽限期内忽略旧请求的401, 防止误调 TokenManager.invalidateToken
            if (TokenManager.isRecentlyRefreshed()) {
                // PIN 登录进行中，忽略旧请求的401
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN\u767b\u5f55\u8fdb\u884c\u4e2d\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565", "stackTrack" to stackTrace),
                    )
                } else {
                    // 存在误判风险的旧请求, 通过Header中的token与缓存的token不一致判定
                    val requestToken = e.response()?.raw()?.request
                        ?.header("Authorization")
                        ?.removePrefix("Bearer ")
                    // 判定标准: TokenManager.isRecentlyRefreshed()已限定了宽限期内, 这里只用判断token是否发生了变化
                    if (requestToken != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "\u5bbd\u9650\u671f\u5185\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565", "stackTrack" to stackTrace),
                        )
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        // The x-tid header becomes the log's xid, and a generated id is used when the header is
        // absent or the error is not an HttpException.
        Pair(e.response()?.headers()?.get("x-tid"), readErrorBody(e))
    } else Pair(null, null)
    val apiException = ApiException.fromThrowable(e)
    // errorResponse is both logged and returned, so the caller sees the same code and msg as the
    // log.
    val errorResponse = apiException.toResponse<Any>()

    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,

            "exception" to e.javaClass.simpleName,
            "e.code" to if (e is retrofit2.HttpException) e.code() else "",
            "code" to errorResponse.code,
            "msg" to errorResponse.msg,

            "httpMsg" to httpBody,
            "type" to apiException.type.name,

            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),

            "xid" to (TID ?: IdGenerator.newId()),
            "stackTrace" to stackTrace),
        ignore = true
    )
    return errorResponse
}

private fun readErrorBody(e: retrofit2.HttpException): String? = try {
    // Reads at most 8192 bytes: a 300-byte body reads up to 300, while an unknown length (-1) or a
    // 20000-byte body reads up to 8192. Any exception while reading yields null.
    e.response()?.errorBody()?.source()?.use { src ->
        val buf = okio.Buffer()
        val limit = e.response()?.errorBody()?.contentLength() ?: 0L
        src.read(buf, if (limit >= 0) minOf(8192L, limit) else 8192L)
        buf.readUtf8()
    }
} catch (_: Exception) { null }
// endregion ═══ 共用错误处理 ═══
