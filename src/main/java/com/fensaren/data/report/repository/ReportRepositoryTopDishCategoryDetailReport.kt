/*
 * Runs the report API's top-dish-category detail query and (unless cancelled) always hands back a
 * BaseModel, never an exception. The request runs inside try. Any Throwable goes to the catch: the
 * one thrown on purpose when NetworkUtils.isConnected() is false, an HttpException, or anything
 * else. The catch first settles 401 token invalidation through TokenManager, then collects the
 * x-tid header and a capped slice of the body, maps the error with ApiException.from and returns
 * that response directly. Log entries are tagged by phase: 0 before sending, 1 for exceptions, 2
 * for a received model whose code is not 0.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.report.model.TopDishCategoryDetailReportModel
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
suspend fun ReportRepository.topDishCategoryDetailReport(stackTrace: String, param: Map<String, Any?>): BaseModel<TopDishCategoryDetailReportModel> {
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
            // Throwing here sends the offline case through the same catch path, so it is logged
            // again as phase 1 and mapped by ApiException.from like any other failure.
            throw ConnectException("Network disconnect")
        }
        reportApi.queryTopDishCategoryDetail(param)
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
                    // Reads the token the failed request actually carried, from the raw OkHttp
                    // request behind the Retrofit response.
                    val authHeader = e.response()?.raw()?.request?.header("Authorization")
                    // A token that differs from the current one means the request was sent before
                    // the refresh, so the current token is kept. A missing header compares as null
                    // and takes this branch too, unless getToken() also returns null.
                    if(authHeader?.removePrefix("Bearer ") != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // A 401 invalidates the token only when it came back for the current
                        // token, or arrives outside the recent-refresh window.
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
                    // contentLength() yields -1 when the length is unknown, and the read is then
                    // capped at 8192 bytes. Otherwise the cap is min(8192, length): 20000 gives
                    // 8192 and 300 gives 300. A single read may return fewer bytes than requested.
                    val bodyLen = e.response()?.errorBody()?.contentLength() ?: 0L
                    // 避免读取超大 body，按需读取或截断
                    src.read(buffer, if (bodyLen >= 0) minOf(8 * 1024L, bodyLen) else 8 * 1024L)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                // A failed read only leaves httpMsg null, so it cannot replace the original error.
                null
            }
            tidHeader to bodyStr
        } else {
            null to null
        }
        // 映射成标准错误结构
        val apiError = ApiException.fromThrowable(e)
        val apiResponse = apiError.toResponse<TopDishCategoryDetailReportModel>()
        // When the response has no x-tid, a freshly generated id is used, so every phase-1 entry
        // carries an xid.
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
        // This runs only when the call returned normally, because the catch branch returns from
        // the function itself. A code of 0 counts as success and is not logged.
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
        // The received model is passed on unchanged, so callers must check code themselves.
        this
    }
}
