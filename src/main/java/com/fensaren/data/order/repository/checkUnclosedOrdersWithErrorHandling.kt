/*
 * Calls orderApi.checkUnclosedOrders for one shop with false as its second argument and turns
 * every outcome other than cancellation into a BaseModel, so no Throwable from the try block
 * reaches the caller. Each path writes a NetLogger entry tagged apiError, numbered by phase: 0 when
 * the request is not sent, 2 when the response code is not 0, and 1 when anything is thrown. A
 * thrown error becomes a response through ApiException.fromThrowable(t).toResponse(). Before that,
 * a 401 goes through TokenManager so that a late reply to a request made with an older token does
 * not drop a freshly refreshed one.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.UnclosedOrdersModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/**
 * 错误处理：401 宽限期特殊处理 + ApiException.fromThrowable() 分类
 */
internal suspend fun OrderRepository.checkUnclosedOrdersWithErrorHandling(
    cStackTrace: String,
    shopId: String
): BaseModel<UnclosedOrdersModel> {
    return try {
        // phase=0
        if (NetworkUtils.isConnected().not()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0, "msg" to "Network disconnect", "stackTrace" to cStackTrace
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }

        // The false argument is the only difference from
        // checkUnclosedOrdersCountWithErrorHandling, which passes true.
        val response = orderApi.checkUnclosedOrders(shopId, false)
        // phase=2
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
                    "stackTrace" to cStackTrace
                ),
                ignore = true
            )
        }
        response
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        // Only a 401 reaches TokenManager; other codes and non-HTTP throwables go straight to
        // classification.
        if (t is HttpException && t.code() == 401) {
            // 401 宽限期处理
            when {
                // Inside the recent-refresh window the token is kept while a retry runs, or when
                // the failed request carried another token; outside the window every 401
                // invalidates it.
                TokenManager.isRecentlyRefreshed() -> {
                    when {
                        TokenManager.isRetrying() -> {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to cStackTrace
                                )
                            )
                        }

                        else -> {
                            // 检查是否是旧请求
                            val requestToken =
                                t.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                            // If the request had no Authorization header, requestToken is null and
                            // counts as old unless TokenManager.getToken() is null too. Example: a
                            // request sent with "Bearer abc" while the token is now "xyz" is
                            // ignored, but if the token is still "abc" it is invalidated.
                            if (requestToken != TokenManager.getToken()) {
                                NetLogger.writeLog(
                                    "Exception",
                                    mapOf(
                                        "msg" to "宽限期内收到旧请求的401，已忽略",
                                        "stackTrack" to cStackTrace
                                    )
                                )
                            } else {
                                TokenManager.invalidateToken()
                            }
                        }
                    }
                }

                else -> TokenManager.invalidateToken()
            }
        }

        // phase=1
        val xid: String?
        val httpMsg: String?
        if (t is HttpException) {
            // The x-tid value is read from t.response()?.headers(); when absent a generated id is logged
            // instead, so every entry has an xid.
            xid = t.response()?.headers()?.get("x-tid")
            httpMsg = readErrorBody(t)
        } else {
            xid = null
            httpMsg = null
        }

        // ApiException.of decides both the logged type and the code and msg of the returned model;
        // the raw class name and HTTP code are logged alongside for comparison.
        val ex = ApiException.fromThrowable(t)
        val response = ex.toResponse<UnclosedOrdersModel>()

        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to t::class.java.simpleName,
                "e.code" to (if (t is HttpException) t.code() else ""),
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to ex.type.name,
                "cause" to (t.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to cStackTrace
            ),
            ignore = true
        )
        response
    }
}

/**
 * Returns up to 8192 bytes of the body from response.errorBody() as UTF-8 text, or null when there is no
 * response or body or when reading throws; use closes the source either way.
 */
private fun readErrorBody(e: HttpException): String? {
    return try {
        val response = e.response() ?: return null
        val body = response.errorBody() ?: return null
        body.source().use { source ->
            val buffer = Buffer()
            // A negative contentLength means unknown and falls back to 8192: 300 reads 300, 20000
            // reads 8192, -1 reads 8192. One read call may return fewer bytes, so the text can be
            // cut short.
            val bytesToRead = minOf(8192L, body.contentLength().takeIf { it >= 0 } ?: 8192L)
            source.read(buffer, bytesToRead)
            buffer.readUtf8()
        }
    } catch (e: Exception) {
        null
    }
}
