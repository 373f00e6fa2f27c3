/*
 * Runs the refund-bill call for OrderRepository and turns every outcome but a coroutine
 * cancellation into a BaseModel<BillRefundResultModel> instead of throwing. Control passes through
 * an offline check, then the API call, then the catch block. The catch block handles 401s through
 * TokenManager, reads a capped slice of the error body and maps the throwable with ApiException.
 * Each failure path writes an apiError entry to NetLogger with a phase number: 0 when offline, 2
 * when the server answers with a non-zero code, and 1 for any thrown error. The caller's stackTrace
 * goes into every entry so the logs point back to the call site.
 */
package com.fensaren.data.order.repository

import retrofit2.Response
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.detail_v2.BillRefundResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException

// OrderRepository 的 refundBill 请求：记录错误日志并将异常映射为 BaseModel。
suspend fun orderBillRefundApiErrorHandler(
    stackTrace: String,
    params: Map<String, Any?>,
    repository: OrderRepository
): BaseModel<BillRefundResultModel> {
    return try {
        // Throwing here sends control into the catch below, so being offline still yields a mapped
        // BaseModel and also writes a phase 1 entry after this phase 0 one.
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
            throw java.net.ConnectException("Network disconnect")
        }
        val model = repository.orderApi.refundBill(params)
        // A non-zero code is a business failure: it is logged, but the model is still returned
        // as-is. A missing xid is replaced with a fresh id so the entry stays traceable.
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
        if (e is kotlin.coroutines.cancellation.CancellationException) throw e
        // Both stay null unless the throwable is an HttpException.
        var httpMsg: String? = null
        var xTid: String? = null
        if (e is HttpException) {
            if (e.code() == 401) {
                // Within the refresh grace window a 401 may come from a request sent with the old
                // token. So the token is invalidated only when no retry is running and the
                // request's bearer token equals the current one. Outside the window every 401
                // invalidates it. Example: the token changed from A to B, and a late 401 carrying
                // A is logged and ignored.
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
            xTid = e.response()?.headers()?.get("x-tid")
            try {
                val errorSource = e.response()?.errorBody()?.source()
                httpMsg = errorSource?.use {
                    val buffer = okio.Buffer()
                    val contentLen = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Caps the read at 8 KiB: a length of 20000 reads 8192, 300 reads 300, and an
                    // unknown length of -1 reads 8192.
                    val maxRead = if (contentLen >= 0) minOf(8 * 1024L, contentLen) else 8 * 1024L
                    it.read(buffer, maxRead)
                    buffer.readUtf8()
                }
            } catch (readError: Exception) {
                httpMsg = null
            }
        }
        val apiException: ApiException = ApiException.fromThrowable(e)
        val apiResponse: BaseModel<BillRefundResultModel> = apiException.toResponse()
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
