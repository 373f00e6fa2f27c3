/*
 * Calls printReportV1 and turns every outcome into a BaseModel, so the caller gets either the
 * server result or an error model, never an exception but a coroutine cancellation. Failures are
 * logged to NetLogger as "apiError" entries with a phase number: 0 before the call when
 * NetworkUtils.isConnected() is false, 1 when the call throws, and 2 when the server answers with a
 * non-zero code. A thrown 401 may also invalidate the stored token through TokenManager, depending
 * on its refresh state.
 */
package com.fensaren.data.order.repository

import retrofit2.Response
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger

/**
 * 打印报表 — 统一 ApiException 转换 + 结构化错误日志
 */
suspend fun CloudPrinterRepository.printReportWithErrorHandling(
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<Any> {
    val result = try {
        // When this is false, the phase 0 entry is written and whatever is thrown next is handled
        // by the catch block, so api.printReportV1 is never called.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            throw java.net.ConnectException("Network disconnect")
        }
        cloudPrinterApi.printReportV1(params)
    } catch (e: Throwable) {
        if (e is kotlin.coroutines.cancellation.CancellationException) throw e
        // 401：仅当失败请求携带的是当前 token 时才使其失效
        if (e is retrofit2.HttpException && e.code() == 401) {
            // The token is invalidated unless a refresh happened recently and either a retry is in
            // progress or the failing request carried a token other than the current one; those
            // late 401s only get an "Exception" log entry.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                } else {
                    val authHeader = e.response()?.raw()?.request?.header("Authorization")
                    val failToken = authHeader?.removePrefix("Bearer ")
                    val currentToken = TokenManager.getToken()
                    // A request without an Authorization header gives null here, which differs
                    // from any non-null current token, so it is ignored as well.
                    if (failToken != currentToken) {
                        NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        val httpMsg = if (e is retrofit2.HttpException) {
            try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most 8192 bytes: a contentLength of -1 (unknown) reads up to 8192,
                    // 300 reads up to 300, and 20000 is capped at 8192.
                    val maxBytes = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                    source.read(buffer, maxBytes)
                    buffer.readUtf8()
                }
            } catch (_: Exception) { null }
        } else null
        val errType = ApiException.fromThrowable(e)
        val xTid = if (e is retrofit2.HttpException) {
            e.response()?.headers()?.get("x-tid")
        } else null
        val errResponse = errType.toResponse<Any>()
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is retrofit2.HttpException) e.code() else "",
                "code" to errResponse.code,
                "msg" to errResponse.msg,
                "httpMsg" to httpMsg,
                "type" to errType.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return errResponse
    }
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
