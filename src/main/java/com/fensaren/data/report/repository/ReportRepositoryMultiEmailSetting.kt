/*
 * Fetches one shop's multi-email send settings and catches every Throwable other than cancellation,
 * so each outcome is returned as a BaseModel. Three cases each send one immediate "apiError" log
 * that carries the caller's stackTrace string: phase 0 when NetworkUtils.isConnected() is false
 * before the call, phase 2 for a nonzero response code, and phase 1 for anything thrown. When an
 * HTTP 401 is caught, the catch block also checks TokenManager state to decide whether the stored
 * token is invalidated.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.report.model.MultiEmailSendSettingModel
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
 * 获取多邮箱发送设置（Repository层，统一处理异常、埋点与日志）
 */
suspend fun ReportRepository.getMultiEmailSendSettingWithErrorHandling(stackTrace: String, shopId: String): BaseModel<MultiEmailSendSettingModel> {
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
            // Throwing sends this case through the catch block, so it gets the same conversion and
            // phase 1 log as other failures.
            throw ConnectException("Network disconnect")
        }
        val response = reportApi.getMultiEmailSendSetting(shopId)
        // A nonzero code is only logged, and the response is still returned as is, so callers must
        // check code themselves.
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
            // Outside the recent-refresh window a 401 always invalidates the token. Inside it, the
            // 401 is ignored while a retry runs. Otherwise the token is invalidated only if the
            // request's bearer token equals the current one, so a late 401 from a request that
            // used an older token keeps the fresh token.
            if (e.code() == 401) {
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
            val xTid = e.response()?.headers()?.get("x-tid")
            // At most 8192 bytes of the error body are read, and 8192 is also the limit when the
            // length is unknown (-1); any read failure gives null.
            val httpMsg = try { e.response()?.errorBody()?.source()?.use { src ->
                val buf = Buffer()
                val len = e.response()?.errorBody()?.contentLength() ?: 0L
                src.read(buf, if (len >= 0) minOf(8192L, len) else 8192L)
                buf.readUtf8()
            } } catch (_: Exception) { null }
            xTid to httpMsg
        } else null to null

        // The caller receives the error BaseModel built from whatever was thrown.
        val apiException = ApiException.fromThrowable(e)
        val errorResponse = apiException.toResponse<MultiEmailSendSettingModel>()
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
