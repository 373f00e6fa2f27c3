/*
 * Calls the delete-delivery-address endpoint with the given map and returns a BaseModel. A server
 * reply is returned as is, and any Throwable raised by the call, other than a cancellation, is
 * turned into an error model through ApiException. Each call can write up to two apiError log
 * entries, tagged by phase: 0 when the pre-check fails, 2 when the server answers with a nonzero
 * code, and 1 when an exception is caught. An HTTP 401 also drives TokenManager, which may
 * invalidate the stored token depending on its refresh and retry flags. The caller's stackTrace
 * string is attached to every entry.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 删除收货人处理异常
 */
suspend fun deleteDeliveryAddressApiErrorHandler(
    stackTrace: String,
    repository: CRMRepository,
    data: Map<String, Any>,
): BaseModel<Any> = try {
    // 先检查网络连接性，避免发起无效请求
    if (!NetworkUtils.isConnected()) {
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace
            ), ignore = true
        )
        // The exception thrown here is caught by this function's own catch block, so a call that
        // fails the pre-check logs phase 0, then logs phase 1 and returns the converted error
        // model.
        throw ConnectException("Network disconnect")
    }

    val response = repository.crmApi.deleteDeliveryAddress(data)

    // A nonzero code is still returned to the caller unchanged and is only logged; the server's
    // xid is used when present, else a freshly generated id.
    if (response.code != 0) {
        val logKeyValues = mapOf(
            "phase" to 2,
            "code" to response.code,
            "msg" to response.msg,
            "reason" to response.reason,
            "data" to response.data,
            "xid" to (response.xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        )
        NetLogger.writeLog("apiError", logKeyValues, ignore = true)
    }

    response
} catch (error: Throwable) {
    if (error is CancellationException) throw error
    // 记录401错误
    var tid: String? = null
    if (error is HttpException) {
        if (error.code() == 401) {
            // Within the recent-refresh window, a 401 invalidates the token only if no retry is
            // under way and the request carried the same token that TokenManager now holds;
            // outside the window, every 401 invalidates it.
            if (TokenManager.isRecentlyRefreshed()) {
                // 在PIN登录过程中返回的401认为是旧请求导致的，忽略
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception", mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace
                        )
                    )
                } else {
                    val reqToken =
                        error.response()?.raw()?.request?.header("Authorization")
                            ?.removePrefix("Bearer ")
                    val newToken = TokenManager.getToken()
                    // token不一致说明是旧token导致的refreshToken, 忽略即可
                    if (reqToken != newToken) {
                        NetLogger.writeLog(
                            "Exception", mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        // When present, this header value replaces the generated id as the phase-1 xid.
        tid = error.response()?.headers()?.get("x-tid")
    }
    var httpMsg: String? = null
    if (error is HttpException) {
        // HTTP 错误时尝试读取响应体中的服务器错误信息
        // 仅记录响应体的前 8KB，避免对超大 HTML 错误页加载整个内容到内存
        try {
            val body = error.response()?.errorBody()
            val source = body?.source()
            if (source != null) {
                httpMsg = source.use {
                    val buffer = Buffer()
                    val contentLength = error.response()?.errorBody()?.contentLength() ?: 0L
                    // Caps the logged body at 8 KB: a length of 20000 gives 8192, a length of 500
                    // gives 500, and a negative (unknown) length falls back to 8192.
                    val limit = if (contentLength >= 0L) minOf(8 * 1024L, contentLength) else 8 * 1024L
                    it.read(buffer, limit)
                    buffer.readUtf8()
                }
            }
        } catch (e: Exception) {
            // 忽略响应体读取错误
        }
    }
    // 使用ApiException统一处理所有异常类型
    val apiException = ApiException.fromThrowable(error)
    val errorResponse = apiException.toResponse<Any>()

    val logKeyValues = mapOf(
        "phase" to 1,
        "exception" to (error.javaClass.simpleName),
        "e.code" to if (error is HttpException) error.code() else "",
        "code" to errorResponse.code,
        "msg" to errorResponse.msg,
        "httpMsg" to httpMsg,
        "type" to apiException.type.name,
        "cause" to (error.cause?.javaClass?.simpleName ?: "null"),
        "xid" to (tid ?: IdGenerator.newId()),
        "stackTrace" to stackTrace
    )
    NetLogger.writeLog("apiError", logKeyValues, ignore = true)

    errorResponse
}
