/*
 * Fetches one order's bills for a shop through orderApi.getBillsByOrder and hands back a
 * BaseModel, never an exception but a coroutine cancellation. If the API call returns normally, its
 * result gets a phase 2 log when its code is non-zero. Otherwise the catch settles 401 token state,
 * logs phase 1 with HTTP details and returns the ApiException-derived response at once. A phase 0
 * log marks a request stopped by the NetworkUtils.isConnected() check.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.detail_v2.OrderBillModel
import com.fensaren.project_common.model.BaseListModel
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

internal suspend fun OrderRepository.getBillListByOrderIdHandled(
    stackTrace: String,
    orderId: String,
    shopId: String
): BaseModel<BaseListModel<OrderBillModel>> {
    return try {
        // If NetworkUtils.isConnected() returns false, orderApi is never called. The exception
        // thrown after logging is handled by the same catch as a real call failure.
        if (!NetworkUtils.isConnected())
        {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        orderApi.getBillsByOrder(orderId, shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 登录过期处理
        if (e is HttpException && e.code() == 401) {
            // Decision order for a 401: outside the recent-refresh window the token is invalidated
            // at once. Inside it, a running retry or a request sent with an older token only
            // writes an Exception log, and only a 401 for the current token invalidates it.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", LinkedHashMap<String, Any>().apply {
                        this["msg"] = "PIN登录进行中收到旧请求的401，已忽略"
                        this["stackTrack"] = stackTrace
                    })
                } else {
                    // Strips the "Bearer " prefix so the header value can be compared with the
                    // stored token. A header without that prefix is compared unchanged.
                    val token =
                        e.response()?.raw()?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                    if (token != TokenManager.getToken()) {
                        NetLogger.writeLog("Exception", LinkedHashMap<String, Any>().apply {
                            this["msg"] = "宽限期内收到旧请求的401，已忽略"
                            this["stackTrack"] = stackTrace
                        })
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        // log
        var xtid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // The x-tid response header becomes the log's xid. Without it,
            // IdGenerator.newId() supplies one, so every phase 1 entry has an id.
            xtid = e.response()?.headers()?.get("x-tid")
            try {
                httpMsg = e.response()?.errorBody()?.source()?.use {
                    val buffer = Buffer()
                    // Asks for min(8192, contentLength) bytes, or 8192 when the length is unknown
                    // (-1). A body that declares length 0 reads nothing, so httpMsg becomes an
                    // empty string.
                    it.read(
                        buffer,
                        (e.response()?.errorBody()?.contentLength() ?: 0L).let { length ->
                            if (length >= 0L) min(8192L, length) else 8192L
                        }
                    )
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                // the body could not be read; httpMsg stays null
            }
        }
        // ApiException.from classifies the throwable, and toResponse gives the code and msg that
        // are both logged here and returned to the caller.
        val apiException = ApiException.fromThrowable(e)
        val res = apiException.toResponse<BaseListModel<OrderBillModel>>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to res.code,
                "msg" to res.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xtid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // return
        return res
    }.let {
        // This is reached only when the API call returned normally, because every failure already
        // returned from the catch. A non-zero code is logged with its reason and data, and the
        // model is still returned unchanged.
        if (it.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to it.code,
                    "msg" to it.msg,
                    "reason" to it.reason,
                    "data" to it.data,
                    "xid" to (it.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        it
    }
}
