/*
 * Wraps the coupon-count call on CRMRepository so that callers get a BaseModel back instead of an
 * exception. Failures are reported to NetLogger as "apiError" events tagged by phase: 0 when
 * NetworkUtils.isConnected() is false before the call, 1 when the call throws, and 2 when the server answers
 * with a non-zero code. Every thrown failure goes through handleApiError, which may invalidate the
 * token on a 401, reads the error body through readErrorBody, and converts the exception with
 * ApiException. The caller's stackTrace string goes into every logged event.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.crm.model.CountModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import okio.Buffer
import retrofit2.HttpException
import netlog.IdGenerator
import netlog.NetLogger
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun CRMRepository.countAvailableCoupons(
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<CountModel> {
    // Any Throwable other than cancellation from the NetworkUtils.isConnected() branch or the API
    // call leaves through handleApiError, so this function returns rather than throws.
    val result = try {
        if (!NetworkUtils.isConnected()) {
            val error = "Network disconnect"
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to error,
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }

        crmApi.getAvailableCouponCount(params)
    } catch (ex: Throwable) {
        if (ex is CancellationException) throw ex
        return handleApiError<CountModel>(ex, stackTrace)
    }

    // A reply that arrives with a non-zero code is still returned unchanged. It is only logged,
    // and a generated id is used when the server sent no xid.
    if (result.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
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

/**
 * 统一异常处理，转换为 BaseModel 响应，并上报 apiError 日志。
 */
internal fun <T> handleApiError(ex: Throwable, stackTrace: String): BaseModel<T> {
    // Only a 401 affects the token. Other errors go straight to conversion and logging.
    if (ex is HttpException && ex.code() == 401) {
        // Within the refresh window, a 401 may come from a request sent with the previous token,
        // so it does not automatically invalidate the current one.
        if (TokenManager.isRecentlyRefreshed()) {
            if (TokenManager.isRetrying()) {
                NetLogger.writeLog(
                    "Exception",
                    mapOf(
                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                        "stackTrack" to stackTrace
                    )
                )
            } else {
                // Example: a request sent with token A fails after a refresh has produced B. The
                // header yields A, which differs from B, so B is kept and the 401 is only logged.
                val failedToken = ex.response()
                    ?.raw()
                    ?.request
                    ?.header("Authorization")
                    ?.removePrefix("Bearer ")
                if (failedToken == TokenManager.getToken()) {
                    TokenManager.invalidateToken()
                } else {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "宽限期内收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        )
                    )
                }
            }
        } else {
            // Outside the refresh window, every 401 invalidates the current token.
            TokenManager.invalidateToken()
        }
    }

    // The header and body are read before conversion so that the log carries the server's trace id
    // and its raw error text.
    val xTid: String? = if (ex is HttpException) ex.response()?.headers()?.get("x-tid") else null
    val httpMsg: String? = if (ex is HttpException) readErrorBody(ex) else null

    val apiException = ApiException.fromThrowable(ex)
    val webResponse = apiException.toResponse<T>()

    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to ex::class.java.simpleName,
            "e.code" to if (ex is HttpException) ex.code() else "",
            "code" to webResponse.code,
            "msg" to webResponse.msg,
            "httpMsg" to httpMsg,
            "type" to apiException.type.name,
            "cause" to (ex.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xTid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ),
        ignore = true
    )
    return webResponse
}

/** 从 [HttpException] 的响应体中读取错误信息，最多读取 8 KB。 */
private fun readErrorBody(ex: HttpException): String? {
    return try {
        val body = ex.response()?.errorBody() ?: return null
        body.source().use { source ->
            val buffer = Buffer()
            val byteCount = body.contentLength()
            // The content length is -1 when unknown, which gives the full 8192-byte cap. For a
            // 500-byte body, at most 500 bytes are read.
            val limit = if (byteCount < 0L) 8 * 1024L else minOf(8 * 1024L, byteCount)
            source.read(buffer, limit)
            buffer.readUtf8()
        }
    } catch (e: Exception) {
        // A read failure only sets httpMsg to null, and the error is still converted and logged.
        null
    }
}
