/*
 * Sends an order status change and returns the result as a BaseModel of OrderOperationModel, with
 * isStoreOrder choosing between operateOrderStatus and operateDeliveryStatus on the repository's
 * orderApi. The steps run in a fixed order: the NetworkUtils.isConnected() gate with its phase 0 log, then
 * the request, then one of two paths (a coroutine cancellation is rethrown). On the catch path, a
 * 401 may invalidate the shared TokenManager token, phase 1 is logged and an error model built by
 * ApiException is returned. Otherwise, a nonzero response code is logged as phase 2. Both logged
 * paths carry an xid, taken from the server when it sends one and generated otherwise, plus the
 * caller's stackTrace.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.detail_v4.OrderOperationModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException

internal suspend fun operateOrderApiErrorHandler(
    repository: OrderRepository,
    params: Map<String, Any?>,
    isStoreOrder: Boolean,
    stackTrace: String
) : BaseModel<OrderOperationModel> {
    val response = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            // Throwing here instead of returning sends the offline case through the catch block,
            // so ApiException builds its result like any other failure.
            throw ConnectException("Network disconnect")
        }
        // Both branches are expressions whose value becomes response, so both endpoints must yield
        // the same BaseModel type.
        if (isStoreOrder) {
            repository.orderApi.operateOrderStatus(params)
        }
        else {
            repository.orderApi.operateDeliveryStatus(params)
        }
    } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        var httpCode: Int? = null
        if (throwable is HttpException) {
            // httpCode stays null for non-HTTP failures, and the phase 1 log then records an empty
            // string.
            httpCode = throwable.code()
            // A 401 for a request sent with an outdated token is ignored; otherwise the token is invalidated
            if (httpCode == 401) {
                if (TokenManager.isRecentlyRefreshed()){
                    // While TokenManager reports a retry in progress, the 401 is logged and the
                    // token left alone, whichever token the request used.
                    if (TokenManager.isRetrying()){
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        val usedToken = throwable.response()
                            ?.raw()?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        // A mismatch marks a 401 from a request sent before the refresh; within
                        // the window, only a 401 for the current token invalidates it.
                        if (usedToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        }
                        else {
                            TokenManager.invalidateToken()
                        }
                    }
                }
                else {
                    TokenManager.invalidateToken()
                }
            }
        }
        val xtid = throwable.let { e ->
            (e as? HttpException)?.response()?.headers()?.get("x-tid")
        }
        // The error body is read only for the log; the returned model is built separately by
        // ApiException.
        val httpMsg = (throwable as? HttpException)?.response()?.errorBody()?.let { body ->
            try {
                // use closes the source whether or not the read succeeds.
                body.source().use { source ->
                    val buffer = okio.Buffer()
                    val len = body.contentLength()
                    // For example, len 300 is kept as 300 bytes, while anything above 8192, or -1
                    // for an unknown length, is clamped to 8192.
                    val max = if (len in 0..8192) len else 8192L
                    source.read(buffer, max)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                null
            }
        }
        // The code and msg logged below are those of the model returned to the caller, not raw
        // HTTP values.
        val apiException = ApiException.fromThrowable(throwable)
        val errorResponse = apiException.toResponse<OrderOperationModel>();
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to throwable.javaClass.simpleName,
                "e.code" to (httpCode ?: ""),
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (throwable.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xtid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return errorResponse
    }

    // A response that arrives with a nonzero code is neither converted nor retried; it is logged
    // and passed back as received.
    if (response.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to response.code,
                "msg" to response.msg,
                "reason" to response.reason,
                "data" to response.data,
                "xid" to (response.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return response
}
