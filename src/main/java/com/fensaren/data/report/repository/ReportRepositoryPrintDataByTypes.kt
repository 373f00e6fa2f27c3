/*
 * Queries report print data with a params map built by the caller and passed unchanged to
 * queryReportPrintDataV3, and returns a BaseModel on every path because the catch takes any
 * Throwable (cancellation aside, which is rethrown). Each path logs once, immediately, under
 * "apiError" with the caller's stackTrace: phase 0 when NetworkUtils.isConnected() is false, phase
 * 2 for a nonzero server code and phase 1 for any exception. HTTP 401 failures also consult
 * TokenManager before the stored token is invalidated.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.report.model.ReportPrintDataModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import okio.Buffer
import retrofit2.HttpException
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

/**
 * 按类型获取报表打印数据（Repository层，统一处理异常、埋点与日志）
 */
suspend fun ReportRepository.getReportPrintDataByTypesWithErrorHandling(stackTrace: String, params: Map<String, Any?>): BaseModel<ReportPrintDataModel> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // The throw is caught below, so this path also ends with a phase 1 log and an error
            // BaseModel.
            throw ConnectException("Network disconnect")
        }
        val response = reportApi.queryReportPrintData(params)
        // Business errors are logged but not converted, and the server response is returned as is.
        // A missing xid falls back to IdGenerator.newId().
        if (response.code != 0) {
            NetLogger.writeLog(
                "apiError", mapOf(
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
        response
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val (xTid, httpMsg) = if (e is HttpException) {
            if (e.code() == 401) {
                // Inside the recent-refresh window, a 401 is ignored during a retry. Otherwise it
                // invalidates only when the request's Authorization value, minus "Bearer ",
                // matches TokenManager's current token. Outside the window every 401 invalidates.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception", mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        val auth = e.response()?.raw()?.request?.header("Authorization")
                        val reqToken = auth?.removePrefix("Bearer ")
                        val current = TokenManager.getToken()
                        if (reqToken == current) {
                            TokenManager.invalidateToken()
                        } else {
                            NetLogger.writeLog(
                                "Exception", mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            // When the x-tid response header is present, it replaces IdGenerator.newId() in the phase
            // 1 log.
            val xTid = e.response()?.headers()?.get("x-tid")
            val httpMsg = try { e.response()?.errorBody()?.source()?.use { src ->
                val buf = Buffer()
                val len = e.response()?.errorBody()?.contentLength() ?: 0L
                // Caps the logged body at 8192 bytes, and a contentLength of -1, meaning unknown,
                // also reads up to 8192.
                src.read(buf, if (len >= 0) minOf(8192L, len) else 8192L)
                buf.readUtf8()
            } } catch (_: Exception) { null }
            xTid to httpMsg
        } else null to null

        // Throwables that are not HttpException skip the 401 and body handling but still reach
        // this conversion.
        val apiException = ApiException.fromThrowable(e)
        val errorResponse = apiException.toResponse<ReportPrintDataModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        errorResponse
    }
}
