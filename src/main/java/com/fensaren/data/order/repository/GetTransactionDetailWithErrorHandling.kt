/*
 * Wraps the order API's transaction-detail call so that it returns a BaseModel instead of throwing
 * (only cancellation is rethrown). Control runs through three logged phases: phase 0 when the
 * NetworkUtils.isConnected() check fails before any request is sent, phase 1 when the call throws,
 * and phase 2 when the call returns a non-zero code. On an HTTP 401, the shared TokenManager state
 * decides whether the token is invalidated. Every apiError log is forced and carries the caller's
 * stackTrace string.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.transaction.OrderTransactionDetailModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException

/**
 * Loads a transaction's detail and logs API errors; any failure other than cancellation is turned
 * into an error response.
 */
suspend fun OrderRepository.getTransactionDetailWithErrorHandling(
    stackTrace: String,
    transactionId: String,
    shopId: String
): BaseModel<OrderTransactionDetailModel> {
    val resp: BaseModel<OrderTransactionDetailModel> = try {
        // When NetworkUtils.isConnected() is false, the request is never sent: after the phase 0
        // log, a ConnectException is thrown on purpose so that this case goes through the same
        // catch path and response mapping as a real HTTP failure.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        orderApi.getTransactionDetail(
            transactionId,
            shopId,
        )
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // A 401 caused by a request that still carried an outdated token is ignored
        if (e is HttpException && e.code() == 401) {
            // Inside the recently-refreshed window, a 401 invalidates the token only when the
            // request carried the current token; outside that window, every 401 invalidates it.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace,
                        )
                    )
                } else {
                    // Stripping the Bearer prefix lets the header be compared with the stored
                    // token, so "Bearer abc" becomes "abc". A missing header yields null, which
                    // differs from any non-null current token, so the 401 is treated as coming
                    // from an outdated request and ignored.
                    val requestToken =
                        e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    val currentToken = TokenManager.getToken()
                    if (requestToken != currentToken) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace,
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
        val xTid = if (e is HttpException) e.response()?.headers()?.get("x-tid") else null
        val httpMsg = if (e is HttpException) {
            try {
                e.response()?.errorBody()?.source()?.use {
                    val buffer = okio.Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most 8192 bytes for the log: a length of 20000 reads 8192, a length
                    // of 300 reads 300, and an unknown length of -1 reads up to 8192. Any read
                    // error leaves httpMsg null.
                    val bytesToRead = if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L
                    it.read(buffer, bytesToRead)
                    buffer.readUtf8()
                }
            } catch (readError: Exception) {
                null
            }
        } else null
        val apiException = ApiException.fromThrowable(e)
        val res = apiException.toResponse<OrderTransactionDetailModel>()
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
                "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
        // The mapped error response is returned directly, so the phase 2 check below only ever
        // sees a model the API itself returned.
        return res
    }
    if (resp.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to resp.code,
                "msg" to resp.msg,
                "reason" to resp.reason,
                "data" to resp.data,
                "xid" to (resp.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
    }
    return resp
}
