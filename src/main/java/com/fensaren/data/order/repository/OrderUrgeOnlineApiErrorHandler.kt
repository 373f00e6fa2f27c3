/*
 * Sends a delivery urge request through urgeDeliveryOrder and turns every outcome into a BaseModel
 * for the caller. If the call throws anything but a coroutine cancellation,
 * handleOrderUrgeOnlineApiException handles the error, and it may clear the token on a 401. It
 * keeps the x-tid header and at most 8192 bytes of error body, then maps the throwable through
 * ApiException. Uploaded "apiError" records use phase 0 before sending, phase 1 for an exception
 * and phase 2 for a non-zero reply code.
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

internal suspend fun OrderRepository.orderUrgeOnlineApiErrorHandler(stackTrace: String, shopId: String, orderId: String): BaseModel<Any> {
    val response: BaseModel<Any>
    try {
        // If NetworkUtils.isConnected() is false, a phase 0 record is written and the throw here is
        // caught by the catch below, which turns it into the returned model.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            throw ConnectException("Network disconnect")
        }
        response = orderApi.urgeDeliveryOrder(mapOf("shop_id" to shopId, "order_id" to orderId))
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        return handleOrderUrgeOnlineApiException(e, stackTrace)
    }
    // A reply with a non-zero code is still returned as is; only the log records it, with a
    // generated id when xid is missing.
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

private fun OrderRepository.handleOrderUrgeOnlineApiException(e: Throwable, stackTrace: String): BaseModel<Any> {
    var xid: String? = null
    var msg: String? = null
    if (e is HttpException) {
        if (e.code() == 401) {
            // If the token was refreshed recently, a 401 is ignored while a retry runs, or when
            // the Authorization header, minus "Bearer ", differs from the current token. Only a
            // match clears the token. A 401 outside that window always clears it.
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
                // Example: a content length of 5000 reads up to 5000 bytes, 50000 reads up to
                // 8192, and -1 (unknown) reads up to 8192. An exception while reading gives a null
                // msg.
                val limit = if (length >= 0) min(8192L, length) else 8192L
                src.read(buffer, limit)
                buffer.readUtf8()
            }
        } catch (ex: Exception) {
            null
        }
    }
    // For non-HTTP throwables, the conversion runs with both xid and msg still null.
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
