/*
 * Runs the report API's top-dish-category summary call and turns every failure other than
 * cancellation into a BaseModel instead of letting it propagate. When NetworkUtils.isConnected() is
 * false, a phase-0 entry is logged and a ConnectException is thrown so the offline case shares the
 * catch path. The catch invalidates the token through TokenManager for qualifying 401s. It then
 * reads the x-tid header and at most 8 KiB of body, logs a phase-1 entry and returns the
 * ApiException mapping. A model that does arrive is logged as phase 2 when its code is non-zero.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.report.model.TopDishCategoryReportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 请求失败时记录日志，并返回统一的错误 BaseModel
 */
suspend fun ReportRepository.topDishCategoryReport(stackTrace: String, param: Map<String, Any?>): BaseModel<TopDishCategoryReportModel> {
    return try {
        if(!NetworkUtils.isConnected()){
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
            // This exception is caught a few lines below, so an offline call produces both a
            // phase-0 and a phase-1 log entry.
            throw ConnectException("Network disconnect")
        }
        reportApi.getTopDishCategorySummary(param)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException && e.code() == 401) { // Unauthorized
            if (TokenManager.isRecentlyRefreshed()) {
                // token刚刷新过，当前是并发场景
                if(TokenManager.isRetrying()){
                    // 收到使用旧token的接口返回401，也跳过
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        )
                    )
                }else{
                    // The Authorization header of the request that actually failed is compared,
                    // not the token currently held.
                    val authHeader = e.response()?.raw()?.request?.header("Authorization")
                    // Stripping "Bearer " leaves the bare token. If it is not the current token,
                    // the 401 came from a request sent before the refresh and the current session
                    // is left alone. A null header also lands here unless getToken() returns null.
                    if(authHeader?.removePrefix("Bearer ") != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // This is the only path in the grace window that drops the token: a 401
                        // for the very token now in use.
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        // 从响应头中取 x-tid
        // 对 HttpException 尝试读取 response body
        val (tid, httpMsg) = if (e is HttpException) {
            val tidHeader = e.response()?.headers()?.get("x-tid")
            val bodyStr = try {
                e.response()?.errorBody()?.source()?.use { src ->
                    val buffer = Buffer()
                    // Falls back to 0 when there is no body. The cap below is 8192 bytes for an
                    // unknown length (-1), and the exact length when it is smaller. For example,
                    // 5000 reads up to 5000 and 100000 reads up to 8192.
                    val bodyLen = e.response()?.errorBody()?.contentLength() ?: 0L
                    // 避免读取超大 body，按需读取或截断
                    src.read(buffer, if (bodyLen >= 0) minOf(8 * 1024L, bodyLen) else 8 * 1024L)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                // A body that cannot be read is logged as a null httpMsg rather than aborting the
                // error handling.
                null
            }
            tidHeader to bodyStr
        } else {
            null to null
        }
        // 映射成标准错误结构
        val apiError = ApiException.fromThrowable(e)
        val apiResponse = apiError.toResponse<TopDishCategoryReportModel>()
        // The entry records both the raw HTTP code (empty for non-HTTP errors) and the mapped code
        // and type, plus the x-tid or a generated xid.
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to apiResponse.code,
                "msg" to apiResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiError.type.name,
                "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )
        // 返回统一的 BaseModel 错误
        return apiResponse
    }.run {
        // Failures never reach this block, because the catch returns from the function. Only
        // server replies with a non-zero code are logged here, using the model's own xid when
        // present.
        if (code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to code,
                    "msg" to msg,
                    "reason" to reason,
                    "data" to data,
                    "xid" to (xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
        }
        // The model is returned as received, whether or not its code signals success.
        this
    }
}
