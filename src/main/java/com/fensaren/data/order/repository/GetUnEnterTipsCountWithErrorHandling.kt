/*
 * Wraps the order API call that counts a shop's tips not yet entered between two times, and turns
 * every failure other than cancellation into a BaseModel rather than an exception. It follows three
 * logged phases: phase 0 before sending when NetworkUtils.isConnected() is false, phase 1 in the
 * catch block, and phase 2 for a returned non-zero code. A 401 consults TokenManager's refresh and
 * retry state before the token is invalidated.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.UnclosedCountModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException

/**
 * Counts the tips not yet entered for a shop in a time range and logs API errors;
 * any failure other than cancellation is turned into an error response.
 */
suspend fun OrderRepository.getUnEnterTipsCountWithErrorHandling(
    stackTrace: String,
    shopId: String,
    startTime: Long,
    endTime: Long
): BaseModel<UnclosedCountModel> {
    val resp = try {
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
            // Throwing here, rather than returning, routes the failed NetworkUtils.isConnected()
            // check through the shared 401 handling, body reading and ApiException mapping below.
            throw ConnectException("Network disconnect")
        }

        // startTime and endTime are passed unchanged as Long values under snake_case keys,
        // alongside shop_id.
        val params = mapOf(
            "shop_id" to shopId,
            "start_time" to startTime,
            "end_time" to endTime,
        )

        orderApi.countUnEnterTips(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // A 401 caused by a request that still carried an outdated token is ignored
        if (e is HttpException && e.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                // While TokenManager reports a retry in progress, a 401 is only logged under the
                // Exception tag and the token is left alone, whichever token the request carried.
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace,
                        )
                    )
                } else {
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
                        // Reaching this point means the rejected request used the current token,
                        // so the 401 is genuine and the token is invalidated even within the
                        // refresh window.
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        // When headers() yields an x-tid value, it becomes the log's xid; otherwise IdGenerator
        // supplies a new one.
        val xTid = if (e is HttpException) e.response()?.headers()?.get("x-tid") else null
        val httpMsg = if (e is HttpException) {
            try {
                e.response()?.errorBody()?.source()?.use {
                    val buffer = okio.Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    val bytesToRead = if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L
                    it.read(buffer, bytesToRead)
                    buffer.readUtf8()
                }
            } catch (readError: Exception) {
                null
            }
        } else null
        val apiException = ApiException.fromThrowable(e)
        val res = apiException.toResponse<UnclosedCountModel>()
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
        return res
    }
    // A returned model with a non-zero code counts as an API error: it is logged as phase 2 with
    // its reason and data, yet it is still returned unchanged to the caller.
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
