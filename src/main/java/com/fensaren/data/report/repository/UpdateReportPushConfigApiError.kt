/*
 * Sends params to reportApi.updatePushConfig and (unless cancelled) always yields a BaseModel. A
 * network check, exception handling and 401 token handling guard the call, and failures are logged
 * to NetLogger in phases 0, 1 and 2. A thrown error is converted through
 * ApiException.fromThrowable. A reply with a non-zero code is logged but passed through.
 */
package com.fensaren.data.report.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException

/**
 * stackTrace feeds only the log entries and has no effect on the result.
 */
suspend fun ReportRepository.updateReportPushConfigApiError(
    stackTrace: String,
    params: Map<String, Any?>
): BaseModel<Any> {
    val result = try {
        if(!NetworkUtils.isConnected()){
            NetLogger.writeLog("apiError",mapOf("phase" to 0,"msg" to "Network disconnect","stackTrace" to stackTrace),ignore = true)
            // Throwing a ConnectException routes the NetworkUtils.isConnected() failure into the
            // catch block, so it is logged as phase 1 and converted like any other error.
            throw ConnectException("Network disconnect")
        }
        reportApi.updatePushConfig(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var response: BaseModel<Any>
        var httpMsg: String? =  null
        var xid: String? =  null
        if (e is HttpException) {
            // Outside the TokenManager recent-refresh window, every 401 invalidates the token
            // immediately.
            if (e.code() == 401) {
                val tokenManager = TokenManager
                if (tokenManager.isRecentlyRefreshed()) {
                    // During a retry, a 401 from an earlier request is logged and ignored rather
                    // than invalidating the token.
                    if (tokenManager.isRetrying()) {
                        NetLogger.writeLog("Exception",mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略","stackTrack" to stackTrace))
                    } else {
                        // Only a 401 for the current token invalidates it
                        val recentToken = e.response()?.raw()
                            ?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        // Only a 401 whose Authorization token equals getToken() invalidates; for
                        // example, a stale "Bearer A" against a current B leaves B untouched.
                        if (recentToken != tokenManager.getToken()) {
                            NetLogger.writeLog("Exception",mapOf("msg" to "宽限期内收到旧请求的401，已忽略","stackTrack" to stackTrace))
                        } else {
                            tokenManager.invalidateToken()
                        }
                    }
                } else {
                    tokenManager.invalidateToken()
                }
            }
            // x-tid is logged as xid, and IdGenerator.newId() replaces it when the header is
            // absent.
            xid = e.response()?.headers()?.get("x-tid")
            try {
                httpMsg = e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    // Example: contentLength 5000 reads up to 5000 bytes, 9000 reads up to 8192,
                    // and -1 (unknown) reads up to 8192.
                    val maxLength = (e.response()?.errorBody()?.contentLength() ?: 0L).let { if (it >= 0) minOf(8192L, it) else 8192L }
                    source.read(buffer, maxLength)
                    // The capped bytes are decoded as UTF-8 into httpMsg; any exception leaves
                    // httpMsg null without stopping the logging.
                    buffer.readUtf8()
                }
            } catch (_: Exception) { }
        }
        val apiException = ApiException.fromThrowable(e)
        // The caller sees only this converted response, never the original exception.
        response = apiException.toResponse()

        val cause = e.cause?.javaClass?.simpleName ?: "null"
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to cause,
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
        // The early return means the phase 2 check handles only replies the API actually returned.
        return response
    }
    // A non-zero code is logged as phase 2, and the result is returned as is for the caller to
    // inspect.
    if (result.code != 0) {
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 2,
                "code" to result.code,
                "msg" to result.msg,
                "reason" to result.reason,
                "data" to result.data,
                "xid" to (result.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return result
}
