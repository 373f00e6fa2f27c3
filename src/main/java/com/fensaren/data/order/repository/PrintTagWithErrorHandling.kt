/*
 * Sends a label print request through api.printLabel and returns a BaseModel: either the
 * server result or one built from ApiException when the call throws (a coroutine cancellation is
 * rethrown). Each failure is written to
 * NetLogger as an "apiError" entry whose phase shows where it failed (0 before the call, 1 on an
 * exception, 2 on a non-zero code), and a 401 may clear the token in TokenManager first.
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
 * 打印标签 — 统一 ApiException 转换 + 结构化错误日志
 */
suspend fun CloudPrinterRepository.printTagWithErrorHandling(
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<Any> {
    val result = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
            throw java.net.ConnectException("Network disconnect")
        }
        cloudPrinterApi.printLabel(params)
    } catch (e: Throwable) {
        if (e is kotlin.coroutines.cancellation.CancellationException) throw e
        // 401：仅当失败请求携带的是当前 token 时才使其失效
        if (e is retrofit2.HttpException && e.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                } else {
                    val authHeader = e.response()?.raw()?.request?.header("Authorization")
                    val failToken = authHeader?.removePrefix("Bearer ")
                    val currentToken = TokenManager.getToken()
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
                    // Caps the error body read at 8192 bytes; a negative length (unknown size)
                    // also uses 8192, while a known 120-byte body reads 120. Any read failure
                    // leaves httpMsg null instead of breaking the error path.
                    val maxBytes = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                    source.read(buffer, maxBytes)
                    buffer.readUtf8()
                }
            } catch (_: Exception) { null }
        } else null
        val errType = ApiException.fromThrowable(e)
        // The server's x-tid header is preferred as the log's xid; IdGenerator supplies one when
        // the header is missing or the error is not an HTTP error.
        val xTid = if (e is retrofit2.HttpException) {
            e.response()?.headers()?.get("x-tid")
        } else null
        val errResponse = errType.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf("phase" to 1, "exception" to e.javaClass.simpleName, "e.code" to if (e is retrofit2.HttpException) e.code() else "", "code" to errResponse.code, "msg" to errResponse.msg, "httpMsg" to httpMsg, "type" to errType.type.name, "cause" to (e.cause?.javaClass?.simpleName ?: "null"), "xid" to (xTid ?: IdGenerator.newId()), "stackTrace" to stackTrace),
            ignore = true
        )
        return errResponse
    }
    // A reply with a non-zero code is logged but still returned unchanged, so callers must check
    // the code themselves.
    if (result.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf("phase" to 2, "code" to result.code, "msg" to result.msg, "reason" to result.reason, "data" to result.data, "xid" to (result.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace),
            ignore = true
        )
    }
    return result
}
