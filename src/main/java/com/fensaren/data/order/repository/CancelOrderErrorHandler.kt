/*
 * Sends a cancel-order request through OrderRepository.orderApi and turns every failure but a
 * coroutine cancellation into a BaseModel<OrderCancelResultModel> rather than letting it propagate.
 * handle builds the request map from its five string arguments, with pinCode sent as
 * granter_pin_code. It calls the API only when NetworkUtils.isConnected() is true; otherwise it
 * logs phase 0 and throws a ConnectException into its own catch. The generic handleError runs the
 * 401 token checks against TokenManager, reads the x-tid value and a capped slice of the error
 * body, logs phase 1 and returns the model produced by ApiException. Replies with a nonzero code
 * are logged as phase 2 but returned unchanged.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.OrderCancelResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/*
 * 取消订单异常处理
 */
object CancelOrderErrorHandler {
    suspend fun handle(
        repository: OrderRepository,
        stackTrace: String,
        shopId: String,
        orderId: String,
        reasonEnum: String,
        reasonMessage: String,
        pinCode: String,
    ): BaseModel<OrderCancelResultModel> {
        val rsp =
            try {
                if (NetworkUtils.isConnected()) {
                    repository.orderApi.cancelOrder(
                        mapOf(
                            "shop_id" to shopId,
                            "order_id" to orderId,
                            "reason_enum" to reasonEnum,
                            "reason_message" to reasonMessage,
                            "granter_pin_code" to pinCode,
                        ),
                    )
                } else {
                    NetLogger.writeLog(
                        "apiError",
                        mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                        ignore = true,
                    )
                    // Thrown inside the try so the offline case also reaches handleError and
                    // yields a phase-1 log after the phase-0 one.
                    throw ConnectException("Network disconnect")
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                return handleError(e, stackTrace)
            }
        // Only code 0 passes silently; a failed cancellation still returns the server's model,
        // whose code the caller must check.
        if (rsp.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to rsp.code,
                    "msg" to rsp.msg,
                    "reason" to rsp.reason,
                    "data" to rsp.data,
                    "xid" to (rsp.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace,
                ),
                ignore = true,
            )
        }
        return rsp
    }

    /**
     * T is inferred from handle's return type, so the model built by toResponse is a
     * BaseModel<OrderCancelResultModel>.
     */
    private fun <T> handleError(
        e: Throwable,
        stackTrace: String,
    ): BaseModel<T> {
        var fxId: String? = null
        var errorBody: String? = null
        if (e is HttpException) {
            if (e.code() == 401) {
                with(TokenManager) {
                    // A recent refresh makes a 401 ambiguous, since the request may have carried
                    // the old token.
                    if (isRecentlyRefreshed()) {
                        // During a retry, the 401 is logged and the token is kept.
                        if (isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace,
                                    ),
                            )
                        } else {
                            // 宽限期内：校验请求携带的 token 是否为当前 token
                            val requestToken =
                                e
                                    .response()
                                ?.raw()
                                ?.request
                                ?.header("Authorization")
                                ?.removePrefix("Bearer ")
                            // Invalidates only if the request's bearer value equals the current
                            // token; with no Authorization header, requestToken is null and the
                            // token is kept unless getToken() also returns null.
                            if (requestToken == getToken()) {
                                invalidateToken()
                            } else {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                            "msg" to "宽限期内收到旧请求的401，已忽略",
                                            "stackTrack" to stackTrace,
                                        ),
                                )
                            }
                        }
                    } else {
                        // With no recent refresh, any 401 invalidates the token at once.
                        invalidateToken()
                    }
                }
            }
            // fxId stays null without a response or an x-tid entry; the log then gets a new
            // IdGenerator id.
            fxId = e.response()?.headers()?.get("x-tid")
            try {
                errorBody =
                    e.response()?.errorBody()?.source()?.use {
                        val buffer = Buffer()
                        val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                        // An unknown, negative length reads up to 8192 bytes; a length of 0 reads
                        // nothing and logs an empty body.
                        it.read(buffer, if (contentLength >= 0) minOf(8 * 1024L, contentLength) else 8 * 1024L)
                        buffer.readUtf8()
                    }
            } catch (e: Exception) {
                // 读取失败时不记录响应体
            }
        }
        // HTTP failures log their status, for example 401; other throwables log an empty string.
        val errorCode = if (e is HttpException) e.code() else ""
        val apiException = ApiException.fromThrowable(e)
        val baseModelEntity = apiException.toResponse<T>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                    "phase" to 1,
                    "exception" to e::class.java.simpleName,
                    "e.code" to errorCode,
                    "code" to baseModelEntity.code,
                    "msg" to baseModelEntity.msg,
                    "httpMsg" to errorBody,
                    "type" to apiException.type.name,
                    "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                    "xid" to (fxId ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace,
                ),
            ignore = true,
        )
        return baseModelEntity
    }
}
