/*
 * Calls reportApi.pushReport with params and turns every outcome other than cancellation into a
 * BaseModel, so no Throwable leaves this function. Failures are logged to NetLogger under
 * "apiError" in three phases. Phase 0 is logged when NetworkUtils.isConnected() is false before the
 * call. Phase 1 is logged when the call or that check throws. Phase 2 is logged when the reply
 * carries a non-zero code. A 401 may first invalidate the shared TokenManager token.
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
 * stackTrace is only copied into log entries and never changes the returned value.
 */
suspend fun ReportRepository.sendReportEmailApiError(
    stackTrace: String,
    params: Map<String, Any?>
): BaseModel<Any> {
    val result = try {
        if(!NetworkUtils.isConnected()){
            NetLogger.writeLog("apiError",mapOf("phase" to 0,"msg" to "Network disconnect","stackTrace" to stackTrace),ignore = true)
            // The ConnectException sends this case through the same catch path, so it
            // gets phase 1 logging and an ApiException-derived response; the 401 branch cannot
            // match it.
            throw ConnectException("Network disconnect")
        }
        reportApi.pushReport(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var response: BaseModel<Any>
        var httpMsg: String? =  null
        var xid: String? =  null
        if (e is HttpException) {
            // A 401 invalidates the token outright unless TokenManager reports a recent refresh,
            // because within that window the 401 may answer a request sent with an older token.
            if (e.code() == 401) {
                val tokenManager = TokenManager
                if (tokenManager.isRecentlyRefreshed()) {
                    // While isRetrying() is true, the 401 is only logged and the token is kept.
                    if (tokenManager.isRetrying()) {
                        NetLogger.writeLog("Exception",mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略","stackTrack" to stackTrace))
                    } else {
                        // Only a 401 for the current token invalidates it
                        val recentToken = e.response()?.raw()
                            ?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        // Example: if the request carried "Bearer A" but the manager now holds B,
                        // the 401 is logged and B survives; a missing header gives null, which
                        // differs from any non-null token.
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
            // The x-tid response header becomes the logged xid; when it is absent, a new
            // IdGenerator id is logged instead.
            xid = e.response()?.headers()?.get("x-tid")
            // Failures while reading the error body are swallowed, so the phase 1 log is still
            // written, with httpMsg left null.
            try {
                httpMsg = e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    // Caps the read: a length of 300 reads up to 300 bytes, 20000 reads up to
                    // 8192, and an unknown length of -1 also reads up to 8192.
                    val maxLength = (e.response()?.errorBody()?.contentLength() ?: 0L).let { if (it >= 0) minOf(8192L, it) else 8192L }
                    source.read(buffer, maxLength)
                    buffer.readUtf8()
                }
            } catch (_: Exception) { }
        }
        // The response comes only from ApiException, so callers get a code and msg for any
        // Throwable, including the offline case.
        val apiException = ApiException.fromThrowable(e)
        response = apiException.toResponse()

        // A missing cause is logged as the text "null" so the key is always present.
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
        // Returning here keeps the phase 2 check below for replies the API actually produced.
        return response
    }
    // A non-zero code is logged with its reason, data and xid, but the result is still returned
    // unchanged.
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
