/*
 * Fetches pre-checkout details as a CheckoutRecordList through OnlinePayRepository, passing the
 * caller's params map unchanged, and returns a BaseModel instead of throwing (a
 * cancellation is rethrown). NetLogger
 * entries are written in phase 0 when NetworkUtils.isConnected() is false, in phase 1 for thrown errors and
 * in phase 2 for a returned model with a non-zero code, and each carries stackTrace. A 401 may
 * invalidate the TokenManager token, depending on whether a refresh happened recently.
 */
package com.fensaren.data.online_pay.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.checkout.model.CheckoutRecordList
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min
import java.net.ConnectException

suspend fun preCheckoutDetailWithErrorHandling(
    stackTrace: String,
    repository: OnlinePayRepository,
    params: Map<String, Any>
): BaseModel<CheckoutRecordList> {
    return try {
        if (NetworkUtils.isConnected().not()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            // Raising here reuses the catch path, so the caller gets an ApiException-derived
            // response and phase 1 is logged.
            throw ConnectException("Network disconnect")
        }
        repository.onlinePayApi.queryPreCheckout(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val httpException = e as? HttpException
        if (httpException != null) {
            // 处理401 Unauthorized错误
            if (httpException.code() == 401) {
                // token过期之后后台收到旧请求的处理逻辑
                if (TokenManager.isRecentlyRefreshed()) {
                    // During a retry, a 401 within the refresh window is only logged and the token
                    // is left alone.
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        val tokenWithXid =
                            httpException.response()?.raw()?.request?.header("Authorization")
                        // Taken from the Authorization header of the request that failed.
                        // removePrefix leaves the value as it is when it lacks the Bearer prefix.
                        val clientToken = tokenWithXid?.let { it.removePrefix("Bearer ") }
                        // A differing token means the request predates the refresh, so only a log
                        // is written. A null header is compared too and counts as differing unless
                        // getToken() is null.
                        if (clientToken != TokenManager.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    // With no recent refresh there is no grace period, so any 401 clears the
                    // token.
                    TokenManager.invalidateToken()
                }
            }
        }
        val httpResponse = httpException?.response()
        val xid = httpResponse?.headers()?.get("x-tid")
        // Only an HttpException carries a response, so for other errors errBody is null and the
        // read below yields null.
        val errBody = httpResponse?.errorBody()
        // Reads at most 8 KB of the error body for logging
        val httpMsg = try {
            errBody?.source()?.use { source ->
                val buffer = Buffer()
                val contentLength = errBody.contentLength()
                // The cap is 8 * 1024 = 8192 bytes: a contentLength of -1 (unknown) uses the cap,
                // while a contentLength of 2000 requests just 2000.
                source.read(buffer, if (contentLength >= 0) min(8 * 1024L, contentLength) else 8 * 1024L)
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            null
        }
        val exception = ApiException.fromThrowable(e)
        val errorResponse = exception.toResponse<CheckoutRecordList>()
        val params = mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to (httpException?.code() ?: ""),
            "code" to errorResponse.code,
            "msg" to errorResponse.msg,
            "httpMsg" to httpMsg,
            "type" to exception.type.name,
            "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
            "xid" to (xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        )
        NetLogger.writeLog(
            "apiError",
            params,
            ignore = true
        )
        // Returning from the catch block exits the function and skips the also block, so caught
        // errors are logged in phase 1 only.
        return errorResponse
    }.also {
        if (it.code != 0) {
            val params = mapOf(
                "phase" to 2,
                "code" to it.code,
                "msg" to it.msg,
                "reason" to it.reason,
                "data" to it.data,
                "xid" to (it.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            )
            NetLogger.writeLog(
                "apiError",
                params,
                ignore = true
            )
        }
    }
}
