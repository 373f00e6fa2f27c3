/*
 * Calls CheckoutApi.checkPinPermission and always hands back a BaseModel; it never throws to the
 * caller except on cancellation. An offline check, the call itself and the business code are the
 * three points where an apiError log can be written. The phase field tells them apart: 0 for
 * offline, 1 for an exception and 2 for a non-zero code. Any throwable goes to handlePinApiError.
 * That function may clear the TokenManager token on a 401, reads up to 8 KB of the error body into
 * the log, and turns the exception into a BaseModel through ApiException.
 */
package com.fensaren.data.checkout.repository

import java.net.ConnectException
import api.checkout.CheckoutApi
import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import retrofit2.Response as HttpResponse
import kotlin.coroutines.cancellation.CancellationException

/**
 * 校验 PIN 权限；无网络、请求异常或业务码非 0 时都会记录 apiError 日志。
 */
internal suspend fun requestPinPermission(
    api: CheckoutApi,
    params: Map<String, Any>,
    stackTrace: String,
): BaseModel<Any> {
    val model = try {
        // When offline, the phase 0 entry is written and then the throw lands in the catch below,
        // so the handler also writes a phase 1 entry: one disconnect yields two apiError logs.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true,
            )
            throw ConnectException("Network disconnect")
        }
        api.checkUserPermissions(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Returning from inside the catch means the caller receives the converted error model
        // instead of an exception.
        return handlePinApiError(e, stackTrace)
    }
    // 请求成功但业务码非 0
    if (model.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to model.code,
                "msg" to model.msg,
                "reason" to model.reason,
                "data" to model.data,
                "xid" to (model.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true,
        )
    }
    // A non-zero code is only logged here; the model is returned unchanged and the caller must
    // check code itself.
    return model
}

/**
 * 异常处理：401 时按登录态决定是否清除 token，并读取网络返回的错误内容写入日志。
 */
private fun handlePinApiError(e: Throwable, stackTrace: String): BaseModel<Any> {
    var xid: String? = null
    var httpMsg: String? = null
    if (e is HttpException) {
        // Outside the recent-refresh window, any 401 clears the token. Inside it, the token is
        // cleared only when no retry is running and the failed request carried the current token.
        if (e.code() == 401) {
            val tokenManager = com.fensaren.project_common.net.TokenManager
            if (tokenManager.isRecentlyRefreshed()) {
                if (tokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
                    // A request without an Authorization header yields null, which counts as a
                    // mismatch unless getToken() is also null.
                    val reqAuth = e.response()?.raw()?.request?.header("Authorization")
                        ?.removePrefix("Bearer ")
                    if (reqAuth != tokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        tokenManager.invalidateToken()
                    }
                }
            } else {
                tokenManager.invalidateToken()
            }
        }
        xid = e.response()?.headers()?.get("x-tid")
        httpMsg = try {
            e.response()?.errorBody()?.source()?.use { source ->
                val buffer = okio.Buffer()
                val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                // A length of -1 (unknown) reads 8192 bytes, 300 reads 300, and 20000 is capped at
                // 8192, so the log never takes more than 8 KB of body.
                val byteCount = if (contentLength < 0) 8192L else minOf(8192L, contentLength)
                source.read(buffer, byteCount)
                buffer.readUtf8()
            }
        } catch (_: Exception) {
            // Any failure reading the body only drops httpMsg; the phase 1 log is still written.
            null
        }
    }
    // A non-HTTP throwable skips the block above, so xid and httpMsg stay null and are logged as a
    // generated id and null.
    val result = ApiException.fromThrowable(e)
    val rawResponse = result.toResponse<Any>()
    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to if (e is HttpException) e.code() else "",
            "code" to rawResponse.code,
            "msg" to rawResponse.msg,
            "httpMsg" to httpMsg,
            "type" to result.type.name,
            "cause" to (e.cause?.let { c -> c::class.java.simpleName } ?: "null"),
            "xid" to (xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace,
        ),
        ignore = true,
    )
    return rawResponse
}
