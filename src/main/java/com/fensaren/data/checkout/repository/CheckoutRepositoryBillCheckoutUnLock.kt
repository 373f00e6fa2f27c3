/*
 * Asks the checkout API to unlock the ECR held for a bill, sending only shop and bill IDs, and
 * follows the same error path as the lock call. A reply is returned as-is, with a phase-2 log when
 * its code is non-zero. Any Throwable from the request but cancellation is caught. That includes
 * the one thrown up front when NetworkUtils.isConnected() is false. In the catch, a 401 may
 * invalidate the stored token, the x-tid header and a body prefix are read for the log, and
 * ApiException turns the error into the returned BaseModel. The stackTrace argument only feeds the
 * log entries.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend fun CheckoutRepository.billCheckoutUnLock(
    stackTrace: String,
    shopId: String,
    billId: String
): BaseModel<Any> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true,
            )
            // Raised inside the try on purpose, so the offline case ends in the catch below and
            // returns an ApiException-built response like any other failure.
            throw java.net.ConnectException("Network disconnect")
        }

        val params = mapOf(
            "shop_id" to shopId,
            "bill_id" to billId
        )
        // also leaves the API model as the result; a non-zero code is only logged, never thrown,
        // and xid falls back to IdGenerator when the reply has none.
        checkoutApi.unlockEcr(params).also {
            if (it.code != 0) {
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 2,
                        "code" to it.code,
                        "msg" to it.msg,
                        "reason" to it.reason,
                        "data" to it.data,
                        "xid" to (it.xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace,
                    ),
                    ignore = true,
                )

            }
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 处理请求异常（含 HTTP 401）
        var xid: String? = null
        var originMsg: String? = null

        if (e is HttpException) {
            if (e.code() == 401) {
                // A 401 right after a refresh is ignored when a retry is in progress or when the
                // request carried a different token than the current one. Only a 401 for the
                // current token, or any 401 outside the window, invalidates it.
                if (TokenManager.isRecentlyRefreshed()) {
                    // 宽限期内
                    if (TokenManager.isRetrying()) {
                        // PIN 登录正在进行中，忽略旧请求的 401
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace,
                            ),
                        )
                    } else {
                        // The token actually sent is read from the failed request's Authorization
                        // header; a null anywhere gives null, which differs from a non-null
                        // current token and is therefore ignored as stale.
                        val requestToken = e.response()
                            ?.raw()
                            ?.request
                            ?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        val currentToken = TokenManager.getToken()
                        if (requestToken != currentToken) {
                            // 请求携带的 token 与当前 token 不同，说明是刷新前的旧请求
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace,
                                ),
                            )
                        } else {
                            // token 相同，令当前 token 失效
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            xid = e.response()?.headers()?.get("x-tid")
            // Reading the body may fail if it was already consumed; the inner catch turns that
            // into a null httpMsg, and use closes the source either way.
            originMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    // The size asked for is capped at 8192 bytes. A body of 20000 bytes still asks
                    // for 8192, and a negative (unknown) length also uses 8192.
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    source.read(
                        buffer,
                        if (contentLength >= 0L) kotlin.math.min(8192L, contentLength) else 8192L
                    )
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                // 如果 body 已被消费或无法读取，返回 null
                null
            }
        }
        val apiException = ApiException.fromThrowable(e)
        val response = apiException.toResponse<Any>()
        // "e.code" is an empty string for non-HTTP throwables, while "code" always holds the
        // converted response code.
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to originMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true,
        )
        response
    }
}
