/*
 * Fetches the online completed-order summary for a time range and shop list through reportApi and
 * always returns a BaseModel instead of throwing. A successful body is returned unchanged and is
 * logged as phase 2 only when its code is non-zero. Any thrown failure other than cancellation,
 * including the early exit when NetworkUtils.isConnected() is false, goes to handleApiError. That
 * function may invalidate the token on a 401, logs phase 1 and converts the throwable into the
 * returned model.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.report.model.OnlineCompletedOrderSummary
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/* ---------- 0. 顶层统一 handler ---------- */
internal suspend fun ReportRepository.handleOnlineCompletedOrderSummary(
    stackTrace: String,
    startTime: Long,
    endTime: Long,
    shopIdList: List<*>
): BaseModel<OnlineCompletedOrderSummary> = runCatching {
    // When NetworkUtils.isConnected() returns false the request is never sent; the phase 0 log is written
    // first.
    if (!NetworkUtils.isConnected()) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 0,
                "msg" to "Network disconnect",
                "stackTrace" to stackTrace
            ), ignore = true
        )
        // Throwing rather than returning keeps this path inside runCatching, so it ends in
        // handleApiError like any other failure.
        throw ConnectException("Network disconnect")
    }
    reportApi.getOnlineCompletedOrderSummary(
        mapOf(
            "start_time" to startTime,
            "end_time" to endTime,
            "shop_id_list" to shopIdList
        )
    )
}.onSuccess { result ->
    if(result.code != 0) {
        // A non-zero code is still handed back to the caller; only this log marks it, using a
        // generated id when the body has no xid.
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to result.code,
                "msg" to result.msg,
                "reason" to result.reason,
                "data" to result.data,
                "xid" to (result.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
    }
}.getOrElse { throwable ->
    if (throwable is CancellationException) throw throwable
    handleApiError(throwable, stackTrace)
}

private fun handleApiError(
    throwable: Throwable,
    stackTrace: String
): BaseModel<OnlineCompletedOrderSummary> {
    val httpException = throwable as? HttpException
    var xTid: String? = null
    var httpMsg: String? = null
    if (httpException != null) {
        if (httpException.code() == 401) {
            // Within the window after a recent refresh, a 401 may belong to a request sent with
            // the old token, so the token is invalidated only when the rejected token equals the
            // current one.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    /* pin 登录进行中，直接忽略 */
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace,
                        )
                    )
                } else {
                    // Takes the token from the Authorization header of the request that got the
                    // 401, minus its Bearer prefix.
                    val usedToken = httpException
                        .response()
                        ?.raw()
                        ?.request
                        ?.header("Authorization")
                        ?.removePrefix("Bearer ")
                    val nowToken = TokenManager.getToken()
                    if (usedToken != nowToken) {
                        //token已经更新过，发出去的是旧的token，忽略吧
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
                // 宽限期外
                TokenManager.invalidateToken()
            }
        }
            
        xTid = httpException.response()?.headers()?.get("x-tid")
        httpMsg = try {
            // Reading the error body is best effort: any exception leaves httpMsg null, and use
            // closes the source.
            httpException.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                val contentLength = httpException.response()?.errorBody()?.contentLength() ?: 0L
                // A single read of at most min(8192, length) bytes: a 300-byte body requests 300,
                // an unknown length of -1 requests 8192, and a 50000-byte body is cut to 8192.
                source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            null
        }
    }

    // The caller's model always comes from ApiException, whatever kind of throwable arrived.
    val e = ApiException.fromThrowable(throwable)
    val resp = e.toResponse<OnlineCompletedOrderSummary>()
    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to throwable::class.java.simpleName,
            "e.code" to (httpException?.code() ?: ""),
            "code" to resp.code,
            "msg" to resp.msg,
            "httpMsg" to httpMsg,
            "type" to e.type.name,
            "cause" to (throwable.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xTid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ), ignore = true
    )
    return resp
}
