/*
 * Runs the attendance-list request and (unless cancelled) always hands the caller a BaseModel
 * rather than letting a request failure escape. A failure is turned into an error response through
 * ApiException, and a 401 may first invalidate the stored token. Each failure is logged as apiError
 * with a phase: 0 when offline, 1 when an exception was caught, 2 when the server answered with a
 * nonzero code.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.report.model.AttendanceListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.math.min
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun ReportRepository.getAttendanceReportListApiCall(stackTrace: String, params: Map<String, Any?>):
        BaseModel<AttendanceListModel> {
    val response = try {
        // When offline, the request is never sent. The code logs phase 0 and throws a
        // ConnectException, so the shared catch branch builds the error response; it
        // never triggers the 401 handling.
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
        reportApi.getAttendanceList(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Only an HttpException fills these two values; other exceptions log a null httpMsg and a
        // generated xid.
        var xid: String? = null
        var httpMsg: String? = null
        if (e is HttpException) {
            // Outside the grace period, any 401 invalidates the token. Inside it, the token is
            // kept while a retry is running. Otherwise the token is invalidated only when the
            // request's token equals the current one.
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
                        // The Authorization header is passed through a0.R0 with "Bearer " and
                        // compared with getToken(). A missing header yields null, which counts as
                        // a mismatch unless getToken() is also null.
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
                    // contentLength() is -1 when the length is unknown, which gives 8192. A
                    // 300-byte body reads 300, a 20000-byte body reads 8192, and an empty body
                    // reads 0 and yields an empty string.
                    val limit = if (size >= 0) min(8192L, size) else 8192L
                    source.read(buffer, limit)
                    buffer.readUtf8()
                }
            } catch (readError: Exception) {
                null
            }
        }
        // The thrown error is turned into a typed BaseModel, and that model is both logged and
        // returned.
        val apiException = ApiException.fromThrowable(e)
        val errorResponse = apiException.toResponse<AttendanceListModel>()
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
        // Returning here skips the phase 2 check, so each failure is logged once.
        return errorResponse
    }

    // The HTTP call succeeded, but a nonzero code is a server-side failure. It is logged, and the
    // response is still returned unchanged.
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
