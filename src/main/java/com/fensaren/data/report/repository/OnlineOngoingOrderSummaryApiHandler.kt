/*
 * Requests the online ongoing-order summary for a time range and shop list and turns every outcome
 * other than cancellation into a BaseModel. The call runs inside runCatching. A returned body
 * passes through untouched, with a phase 2 log when its code is not zero. A throw, including the
 * one raised when NetworkUtils.isConnected() is false, is routed to handleApiError. There the 401
 * handling runs before the phase 1 log and the ApiException conversion.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.report.model.OnlineOngoingSummary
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
internal suspend fun ReportRepository.handleOnlineOngoingSummary(
    stackTrace: String,
    startTime: Long,
    endTime: Long,
    shopIdList: List<*>
): BaseModel<OnlineOngoingSummary> = runCatching {
    if (!NetworkUtils.isConnected()) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 0,
                "msg" to "Network disconnect",
                "stackTrace" to stackTrace
            ), ignore = true
        )
        // Throwing inside runCatching sends the skipped request down the same getOrElse path as a
        // failed one.
        throw ConnectException("Network disconnect")
    }
    reportApi.getOnlineOngoingSummary(
        mapOf(
            "start_time" to startTime,
            "end_time" to endTime,
            "shop_id_list" to shopIdList
        )
    )
}.onSuccess { result ->
    if(result.code != 0) {
        // Logging only: the result is still returned, and a missing xid is replaced with a
        // generated id.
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

/**
 * Handles a 401 first, then collects x-tid and a bounded slice of the error body so the phase 1
 * log can carry them.
 */
private fun handleApiError(
    throwable: Throwable,
    stackTrace: String
): BaseModel<OnlineOngoingSummary> {
    val httpException = throwable as? HttpException
    var xTid: String? = null
    var httpMsg: String? = null
    if (httpException != null) {
        if (httpException.code() == 401) {
            // Outside the recent-refresh window every 401 invalidates the token; inside it, one
            // arriving while TokenManager.isRetrying() is true is only logged.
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
                    val usedToken = httpException
                        .response()
                        ?.raw()
                        ?.request
                        ?.header("Authorization")
                        ?.removePrefix("Bearer ")
                    val nowToken = TokenManager.getToken()
                    // Different tokens mean the request left before the current token was issued,
                    // so this 401 is not allowed to invalidate the newer one.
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
            
        // x-tid becomes the logged xid; when the header is absent, IdGenerator supplies one.
        xTid = httpException.response()?.headers()?.get("x-tid")
        httpMsg = try {
            httpException.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                val contentLength = httpException.response()?.errorBody()?.contentLength() ?: 0L
                // The byte count is capped at 8192: a 500-byte body asks for 500, and a length of
                // -1 (unknown) asks for 8192.
                source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            null
        }
    }

    // The response is built from ApiException for HTTP and non-HTTP throwables alike.
    val e = ApiException.fromThrowable(throwable)
    val resp = e.toResponse<OnlineOngoingSummary>()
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
