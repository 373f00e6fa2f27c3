/*
 * Sends an urge request for one order and returns a BaseModel (a coroutine cancellation is
 * rethrown), logging each failure as an uploaded "apiError" record. Thrown errors go to
 * handleOrderUrgeApiException, which may invalidate the token on a 401, keeps the x-tid header and
 * part of the error body, and converts the error through ApiException. The phase field marks the
 * path: 0 before the request, 1 for an exception, 2 for a reply with a non-zero code.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal suspend fun OrderRepository.orderUrgeApiErrorHandler(stackTrace: String, shopId: String, orderId: String): BaseModel<Any> {
    val response: BaseModel<Any>
    try {
        // When NetworkUtils.isConnected() returns false, a phase 0 record is uploaded and an
        // exception is thrown, so the catch below still builds the returned model.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            throw ConnectException("Network disconnect")
        }
        response = orderApi.urgeOrder(mapOf("shop_id" to shopId, "order_id" to orderId))
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        return handleOrderUrgeApiException(e, stackTrace)
    }
    // A non-zero code is logged, but the reply is still returned unchanged; xid falls back to a
    // generated id when the reply has none.
    if (response.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf("phase" to 2, "code" to response.code, "msg" to response.msg, "reason" to response.reason, "data" to response.data, "xid" to (response.xid
                ?: IdGenerator.newId()), "stackTrace" to stackTrace),
            ignore = true
        )
    }
    return response
}

private fun OrderRepository.handleOrderUrgeApiException(e: Throwable, stackTrace: String): BaseModel<Any> {
    var xid: String? = null
    var msg: String? = null
    if (e is HttpException) {
        // Inside the refresh window, a 401 drops the token only when no retry is running and the
        // request carried the current token. A request sent with an older token is just logged.
        // Outside the window, every 401 invalidates the token.
        if (e.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                } else {
                    val requestToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    val currentToken = TokenManager.getToken()
                    if (requestToken != currentToken) {
                        NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        xid = e.response()?.headers()?.get("x-tid")
        msg = try {
            val body = e.response()?.errorBody()?.source()
            body?.use { src ->
                val buffer = Buffer()
                val length = e.response()?.errorBody()?.contentLength() ?: 0L
                // Caps the read at 8192 bytes: a length of 20000 gives 8192, 300 gives 300, and an
                // unknown length of -1 gives 8192. Any failure leaves msg null.
                val limit = if (length >= 0) min(8192L, length) else 8192L
                src.read(buffer, limit)
                buffer.readUtf8()
            }
        } catch (ex: Exception) {
            null
        }
    }
    // Throwables that are not HttpException skip the token and body steps, so xid and msg reach
    // here as null.
    val apiEx = ApiException.fromThrowable(e)
    val response = apiEx.toResponse<Any>()
    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to (if (e is HttpException) e.code() else ""),
            "code" to response.code,
            "msg" to response.msg,
            "httpMsg" to msg,
            "type" to apiEx.type.name,
            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xid ?: IdGenerator.newId()),
            // Stack trace
            "stackTrace" to stackTrace
        ),
        ignore = true
    )
    return response
}
