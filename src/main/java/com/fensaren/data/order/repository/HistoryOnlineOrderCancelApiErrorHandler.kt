/*
 * Runs the cancel-delivery-order call for one shop and order and returns a BaseModel rather than
 * letting the call's exceptions escape. A failed precheck or any throwable from the call but a
 * coroutine cancellation is caught. A 401 may then mark the token expired, depending on
 * TokenManager's grace-period and PIN-login state. The failure is logged as phase 1 and converted
 * to an error model through ApiException. A response that arrives with a non-zero code is logged as
 * phase 2 and returned unchanged, and the caller's stackTrace string is attached to every log
 * entry.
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

/**
 * Cancels a history online order, logging network, business and HTTP failures
 * and turning any failure into an error model.
 */
internal suspend fun OrderRepository.historyOnlineOrderCancelApiErrorHandler(
    stackTrace: String,
    shopId: String,
    orderId: String
): BaseModel<Any> {
    val result = try {
        // When this check fails, phase 0 is logged and a ConnectException is thrown. The offline
        // case therefore goes through the same catch path and is converted as a network failure.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 0,
                "msg" to "Network disconnect",
                "stackTrace" to stackTrace
            ), ignore = true)
            throw ConnectException("Network disconnect")
        }
        orderApi.cancelDeliveryOrder(mapOf("shop_id" to shopId, "order_id" to orderId))
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Only a 401 touches token state, and outside the grace period it always expires the
        // token. Inside the grace period the 401 is ignored while a PIN login is in progress, or
        // when the request carried a token other than the current one.
        if (e is HttpException && e.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", mapOf(
                        "msg" to "PIN\u767b\u5f55\u8fdb\u884c\u4e2d\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
                        "stackTrack" to stackTrace
                    ))
                } else {
                    // Token the failed request was sent with
                    val requestToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    // If the Authorization header is missing, requestToken is null. The token is
                    // then expired only when getToken() also returns null.
                    if (requestToken != TokenManager.getToken()) {
                        NetLogger.writeLog("Exception", mapOf(
                            "msg" to "\u5bbd\u9650\u671f\u5185\u6536\u5230\u65e7\u8bf7\u6c42\u7684401\uff0c\u5df2\u5ffd\u7565",
                            "stackTrack" to stackTrace
                        ))
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        // The x-tid value from the response goes into the phase 1 log; when it is absent, a
        // freshly generated id is logged instead.
        val xid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
            val  httpMsg = if(e is HttpException) {
                try {
                    // Any failure while reading the body is swallowed and httpMsg becomes null, so
                    // logging cannot replace the original exception.
                    e.response()?.errorBody()?.source()?.use { source ->
                        val buffer = Buffer()
                        val length = e.response()?.errorBody()?.contentLength() ?: 0L
                        // Reads at most 8 KB of the error body
                        source.read(buffer, if (length >= 0) min(8192L, length) else 8192L)
                        buffer.readUtf8()
                    }
                } catch (readError: Exception) {
                    null
                }
            } else null
        // The same errModel is logged and returned, so the logged code and msg match what the
        // caller receives.
        val apiException = ApiException.fromThrowable(e)
        val errModel = apiException.toResponse<Any>()
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to if (e is HttpException) e.code() else "",
            "code" to errModel.code,
            "msg" to errModel.msg,
            "httpMsg" to httpMsg,
            "type" to apiException.type.name,
            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ), ignore = true)
        return errModel
    }
    // Code 0 is treated as success. Any other code is a business failure that is logged but still
    // returned as is.
    if (result.code != 0) {
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 2,
            "code" to result.code,
            "msg" to result.msg,
            "reason" to result.reason,
            "data" to result.data,
            "xid" to (result.xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ), ignore = true)
    }
    return result
}
