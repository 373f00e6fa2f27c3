/*
 * Runs the dish-detail report request and converts every outcome other than cancellation into a
 * BaseModel the caller can inspect, so a failed request is never rethrown. A connectivity check
 * runs first, then the call, then one catch branch that handles 401 token logic and builds the
 * error model from ApiException. Log entries tagged apiError use phase 0 for offline, 1 for a
 * caught exception and 2 for a nonzero server code.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.report.model.DishDetailReportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.math.min
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun ReportRepository.getDishDetailReportApiCall(
    stackTrace: String,
    params: Map<String, Any?>
): BaseModel<DishDetailReportModel> {
    val response = try {
        // The offline case is routed through the catch branch by throwing a
        // ConnectException. It is logged as phase 0 first and as phase 1 afterwards; the 401 logic
        // is not reached.
        if (!NetworkUtils.isConnected()) {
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
        reportApi.queryDishDetailReport(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Both stay null unless the exception is an HttpException. The log then substitutes a
        // generated id for xid.
        var xid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // A 401 after the grace period always invalidates the token. During the grace period,
            // a running retry keeps the token, and a request sent with a different token is only
            // logged.
            if (e.code() == 401) {
                // Within the grace period a 401 from a request that carried an older token is ignored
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
                        val authHeader = e.response()?.raw()?.request?.header("Authorization")
                        // The header value after a0.R0 with "Bearer " must equal getToken() for
                        // invalidation to happen. An absent header gives null and is treated as a
                        // stale request unless the current token is also null.
                        if (authHeader?.let { it.removePrefix("Bearer ") } != TokenManager.getToken()) {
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
            xid = e.response()?.headers()?.get("x-tid")
            // Reads at most one chunk of the error body; any failure leaves the message empty
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val size = e.response()?.errorBody()?.contentLength() ?: 0L
                    // The read is capped at 8192 bytes, or at contentLength() when that is
                    // smaller. For example, 500 bytes reads 500, while -1 (unknown length) reads
                    // up to 8192. One read call may return fewer bytes than the limit.
                    val limit = if (size >= 0) min(8192L, size) else 8192L
                    source.read(buffer, limit)
                    buffer.readUtf8()
                }
            } catch (readError: Exception) {
                null
            }
        }
        // The ApiException type name and the converted code and message feed both the phase 1 log
        // and the returned model.
        val apiException = ApiException.fromThrowable(e)
        val errorResponse = apiException.toResponse<DishDetailReportModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // This early return keeps a caught failure from also reaching the phase 2 log.
        return errorResponse
    }

    // A zero code means success. Any other code is logged with its reason and data, but the
    // response goes back to the caller as received.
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
