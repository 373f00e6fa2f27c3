/*
 * Wraps the preCheckout call so that callers get a BaseModel back, and only cancellation is thrown.
 * preCheckoutWithErrorHandler reports phase 0 when NetworkUtils.isConnected() is false and phase 2 when the
 * server replies with a nonzero code. It passes any other throwable to reportApiError. The
 * printPrePaid wrapper also uses reportApiError, which decides whether a 401 should invalidate
 * TokenManager's token, reads the x-tid header and up to 8 KB of the error body, and turns the
 * throwable into a response through ApiException.
 */
package com.fensaren.data.online_pay.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.online_pay.model.PreCheckoutModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import java.net.ConnectException

/**
 * 带错误处理的 preCheckout 实现
 * 包含网络检查、异常处理、日志上报等功能
 */
internal suspend fun OnlinePayRepository.preCheckoutWithErrorHandler(
    context: String,
    param: Map<String, Any?>
): BaseModel<PreCheckoutModel> {
    try {
        //检查网络连接
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to context),
                ignore = true
            )
            // Throwing here instead of returning sends the disconnect into the catch below, so it
            // is also logged as phase 1 and converted by reportApiError.
            throw ConnectException("Network disconnect")
        }

        //请求接口
        val result = onlinePayApi.preCheckout(param)

        //业务错误上报
        if (result.code != 0) {
            // Phase 2 covers replies that arrived but carry a nonzero code, and the result is
            // still returned unchanged. If the server sent no xid, a fresh id from IdGenerator
            // keeps the log entry traceable.
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to result.code,
                    "msg" to result.msg,
                    "reason" to result.reason,
                    "data" to result.data,
                    "xid" to (result.xid ?: IdGenerator.newId()),
                    "stackTrace" to context
                ),
                ignore = true
            )
        }

        return result

    } catch (e: CancellationException) {
        throw e
    } catch (throwable: Throwable) {
        // Every other failure, including the disconnect thrown above, ends here, so this function
        // throws to its caller only on cancellation.
        return reportApiError(throwable, context)
    }
}

/**
 * Converts any throwable into a BaseModel and reports it as phase 1. Only an HttpException gets
 * extra work: the 401 token decision, the x-tid header and the error body. Other throwables go
 * straight to ApiException.from.
 */
internal fun OnlinePayRepository.reportApiError(
    throwable: Throwable,
    context: String
): BaseModel<PreCheckoutModel> {
    // 提取 HttpException 的 x-tid 和响应体
    var xTid: String? = null
    var httpMsg: String? = null

    if (throwable is HttpException) {
        if (throwable.code() == 401) {
            // Inside TokenManager's recent-refresh window, a 401 invalidates the token only when
            // the request carried the current token. A different token means the request was sent
            // before the refresh, so invalidating would throw away the new token.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    //PIN登录进行中，忽略旧请求的401
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to context
                        )
                    )
                } else {
                    //宽限期内：请求所带 token 与当前 token 不一致时视为旧请求，忽略
                    val httpToken = throwable.response()?.raw()?.request?.header("Authorization")
                        ?.removePrefix("Bearer ")
                    val curToken = TokenManager.getToken()
                    // For example, a request sent with token A fails after a refresh to token B,
                    // so A != B and the error is only logged. A missing header gives a null
                    // httpToken, which also differs from a non-null current token.
                    if (httpToken != curToken) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to context
                            )
                        )
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                // Outside the refresh window, every 401 invalidates the token without comparing
                // headers.
                TokenManager.invalidateToken()
            }
        }
        // xTid stays null for throwables that are not HTTP errors, and the log then falls back to
        // a generated id.
        xTid = throwable.response()?.headers()?.get("x-tid")

        // 从 ErrorBody 读取响应体
        httpMsg = try {
            throwable.response()?.errorBody()?.source()?.use { source ->
                val buffer = Buffer()
                // 读取最多 8KB，或者全部内容（如果小于 8KB）
                val contentLength = throwable.response()?.errorBody()?.contentLength() ?: 0L
                // A negative length means the size is unknown, so the 8192 cap applies. A length
                // of 20000 reads at most 8192 bytes, and a length of 500 reads at most 500.
                // source.read can return fewer bytes than asked, so httpMsg may be cut short.
                val bytesToRead = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                source.read(buffer, bytesToRead)
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            // A failure while reading the body only loses httpMsg. The error is still logged and
            // converted.
            null
        }
    }

    // The caller gets the response built from ApiException, not from the HTTP body, so the logged
    // code and msg match what the caller sees.
    val typedError = ApiException.fromThrowable(throwable)
    val response = typedError.toResponse<PreCheckoutModel>()

    // e.code holds the HTTP status for an HttpException and an empty string otherwise. cause holds
    // the literal text null when there is no cause.
    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to throwable.javaClass.simpleName,
            "e.code" to (if (throwable is HttpException) throwable.code() else ""),
            "code" to response.code,
            "msg" to response.msg,
            "httpMsg" to httpMsg,
            "type" to typedError.type.name,
            "cause" to (throwable.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xTid ?: IdGenerator.newId()),
            "stackTrace" to context
        ),
        ignore = true
    )

    return response
}
