/*
 * Sends the checkout-method change for OrderRepository and (unless cancelled) always hands back a
 * BaseModel<Any>, never an exception. It checks connectivity, builds the request map from its
 * string arguments and calls the API. On any throwable it handles 401 token state through
 * TokenManager, reads up to 8 KiB of the error body and maps the error with ApiException. NetLogger
 * gets an apiError entry tagged phase 0 when offline, 2 for a non-zero response code and 1 for
 * thrown errors, each carrying the caller's stackTrace.
 */
package com.fensaren.data.order.repository

import retrofit2.Response
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

// OrderRepository 的 updateCheckoutMethod 请求：记录错误日志并将异常映射为 BaseModel。
suspend fun orderChangeChannelUpdateApiErrorHandler(
    stackTrace: String,
    newPayChannel: String,
    checkoutRecordId: String,
    originPayChannel: String,
    shopId: String,
    repository: OrderRepository
): BaseModel<Any> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 0,
                        "msg" to "Network disconnect",
                        "stackTrace" to stackTrace,
                    ),
                    ignore = true,
            )
            // Whatever this throws is caught below, so the offline case still returns a mapped
            // response and is logged again as phase 1.
            throw java.net.ConnectException("Network disconnect")
        }
        // The wire keys pair the new and original payment channel with the checkout record and
        // shop. Values are passed as given, with no validation here.
        val params = mutableMapOf(
            "new_change_method" to newPayChannel,
            "checkout_record_id" to checkoutRecordId,
            "origin_change_method" to originPayChannel,
            "shop_id" to shopId,
        )
        val model = repository.orderApi.updateCheckoutMethod(params)
        // Non-zero codes are logged and the model is returned unchanged, leaving the caller to act
        // on the code.
        if (model.code != 0) {
            NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 2,
                        "code" to model.code,
                        "msg" to model.msg,
                        "reason" to model.reason,
                        "data" to model.data,
                        "xid" to (model.xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace,
                    ),
                    ignore = true,
            )
        }
        model
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var httpMsg: String? = null
        var xTid: String? = null
        if (e is HttpException) {
            if (e.code() == 401) {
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
                        // A missing response, request or Authorization header gives null. Null
                        // differs from any non-null current token, so such a 401 is treated as
                        // stale and ignored.
                        val bearerToken = e.response()?.raw()?.request
                            ?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        if (bearerToken != TokenManager.getToken()) {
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
            // x-tid becomes the logged xid; without it a new id is generated at logging time.
            xTid = e.response()?.headers()?.get("x-tid")
            // A failure while reading the error body only leaves httpMsg null, so logging and
            // mapping of the original error still go ahead. The use call closes the source either
            // way.
            try {
                val errorSource = e.response()?.errorBody()?.source()
                httpMsg = errorSource?.use {
                    val buffer = okio.Buffer()
                    val contentLen = e.response()?.errorBody()?.contentLength() ?: 0L
                    val maxRead = if (contentLen >= 0) minOf(8 * 1024L, contentLen) else 8 * 1024L
                    // A single read call may return fewer bytes than maxRead, so httpMsg can hold
                    // only part of the body.
                    it.read(buffer, maxRead)
                    buffer.readUtf8()
                }
            } catch (readError: Exception) {
                httpMsg = null
            }
        }
        val apiException: ApiException = ApiException.fromThrowable(e)
        val apiResponse: BaseModel<Any> = apiException.toResponse()
        // Every thrown error ends here. e.code is left empty for non-HTTP throwables, and code and
        // msg come from the mapped response that the caller receives.
        NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 1,
                    "exception" to e.javaClass.simpleName,
                    "e.code" to if (e is HttpException) e.code() else "",
                    "code" to apiResponse.code,
                    "msg" to apiResponse.msg,
                    "httpMsg" to httpMsg,
                    "type" to apiException.type.name,
                    "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                    "xid" to (xTid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace,
                ),
                ignore = true,
        )
        apiResponse
    }
}
