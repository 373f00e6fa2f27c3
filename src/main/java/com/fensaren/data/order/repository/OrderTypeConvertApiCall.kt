/*
 * Posts the given params map unchanged to repository.orderApi.convertOrderType and returns its
 * BaseModel<OrderTypeConvertExtraData>, turning every failure into a model instead of throwing
 * (only cancellation is rethrown). When NetworkUtils.isConnected() returns false it logs phase 0
 * and fails before the call. Caught throwables flow into handleApiError, which handles the 401
 * token state, reads the error body and logs phase 1. A response with a non-zero code is logged as
 * phase 2 and still returned.
 */
package com.fensaren.data.order.repository

import retrofit2.Response
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.ws.model.OrderTypeConvertExtraData
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

suspend fun orderTypeConvertApiCall(
    stackTrace: String,
    repository: OrderRepository,
    params: Map<String, Any>
): BaseModel<OrderTypeConvertExtraData> {

    val m: BaseModel<OrderTypeConvertExtraData>

    try {
        val isNetworkAvailable = NetworkUtils.isConnected()
        if (!isNetworkAvailable) {

            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )

            // Thrown inside the try so the offline path shares handleApiError's conversion and
            // logging with real request failures.
            throw java.net.ConnectException("Network disconnect")
        }

        // params is passed as given; no keys are added or checked here.
        m = repository.orderApi.convertOrderType(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        return handleApiError(e, stackTrace)
    }
    // Business failures arrive as a normal return, not an exception, so they are only logged here
    // and returned to the caller as they are.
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

private fun handleApiError(e: Throwable, stackTrace: String): BaseModel<OrderTypeConvertExtraData> {

    // 读取 HTTP 错误的 x-tid 与响应体（非 HTTP 错误时没有）
    val (TID, httpBody) = if (e is retrofit2.HttpException) {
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
        Pair(e.response()?.headers()?.get("x-tid"), readErrorBody(e))
    } else Pair(null, null)
    // ApiException.fromThrowable classifies the throwable, and its type name is logged; toResponse
    // builds the typed error model that is returned.
    val apiException = ApiException.fromThrowable(e)
    val errorResponse = apiException.toResponse<OrderTypeConvertExtraData>()

    // e.code holds the HTTP status for an HttpException and an empty string otherwise, which keeps
    // it apart from the model's code logged next to it.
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
    e.response()?.errorBody()?.source()?.use { src ->
        val buf = okio.Buffer()
        val limit = e.response()?.errorBody()?.contentLength() ?: 0L
        // The read count is capped at 8192 bytes. A negative contentLength, meaning unknown, also
        // reads up to 8192, while a known 500-byte body reads up to 500.
        src.read(buf, if (limit >= 0) minOf(8192L, limit) else 8192L)
        buf.readUtf8()
    }
} catch (_: Exception) { null }
// endregion ═══ 共用错误处理 ═══
