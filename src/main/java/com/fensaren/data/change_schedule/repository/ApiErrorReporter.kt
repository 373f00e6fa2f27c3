/*
 * Turns failed requests into a BaseModel and records them under the apiError key in NetLog: phase
 * 1 covers thrown exceptions and phase 2 covers responses whose code is non-zero. Before logging
 * an HTTP 401, it decides through TokenManager whether to invalidate the token. A stale request
 * that fails after a token refresh therefore does not wipe the new token.
 */
package com.fensaren.data.change_schedule.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/**
 * 把网络请求过程中的异常通过 [ApiException] 转换成 [BaseModel]，
 * 并按阶段把诊断信息写入 NetLog。
 */

internal fun <T> reportApiError(e: Throwable, stackTrace: String): BaseModel<T> {
    // Both stay null for non-HTTP exceptions, so the log falls back to a generated xid and a null
    // httpMsg.
    var xTid: String? = null
    var httpMsg: String? = null

    if (e is HttpException) {
        if (e.code() == 401) {
            // Inside the refresh grace window, a 401 may come from a request sent before the
            // refresh, so it is acted on only when it carries the current token.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception", mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace,
                        )
                    )
                } else {
                    var token: String? = null
                    // The token actually sent is read back from the raw request's Authorization
                    // header; with no header, token stays null.
                    e.response()?.raw()?.request?.header("Authorization")?.also {
                        token = it.removePrefix("Bearer ")
                    }
                    // Example: a request sent with token A gets a 401 after the refresh stored B;
                    // A differs from B, so the 401 is only logged.
                    if (token != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception", mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace,
                            )
                        )
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                // Outside the grace window, every 401 invalidates the token.
                TokenManager.invalidateToken()
            }
        }
        xTid = e.response()?.headers()?.get("x-tid")
        httpMsg = readErrorBody(e)
    }

    // The log's code and msg come from the same model that is returned, so they match what the
    // caller receives.
    val apiException = ApiException.fromThrowable(e)
    val model = apiException.toResponse<T>()
    // The response's x-tid header is preferred as the log id; when it is absent, a fresh id is
    // generated.
    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to e.javaClass.simpleName,
            "e.code" to (if (e is HttpException) e.code() else ""),
            "code" to model.code,
            "msg" to model.msg,
            "httpMsg" to httpMsg,
            "type" to apiException.type.name,
            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xTid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace,
        ),
        ignore = true
    )
    return model
}

/**
 * 服务端返回了成功的 HTTP 响应但 [BaseModel.code] 非 0 —— 也视为错误、记入 NetLog。
 */
internal fun <T> logModelError(model: BaseModel<T>, stackTrace: String) {
    // A code of 0 writes nothing.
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
            ignore = true
        )
    }
}

// 读取错误响应体（最多 8192 字节），失败时返回 null
private fun readErrorBody(e: HttpException): String? = try {
    e.response()?.errorBody()?.source()?.use { source ->
        val buffer = Buffer()
        val len = e.response()?.errorBody()?.contentLength() ?: 0L
        // At most 8192 bytes are requested: a negative contentLength uses 8192, otherwise the
        // smaller value, e.g. 300 requests 300 and 20000 requests 8192.
        val count = if (len < 0L) 8192L else minOf(8192L, len)
        source.read(buffer, count)
        buffer.readUtf8()
    }
} catch (ignored: Exception) {
    null
}
