/*
 * Sends a lock request for a bill's ECR through the checkout API, with shop, bill, ECR and paying
 * info as parameters, and hands back a BaseModel in both the success and the error path. A reply
 * with a non-zero code is logged as phase 2 and returned unchanged. Any Throwable but coroutine
 * cancellation is caught, including the one raised before the request when
 * NetworkUtils.isConnected() is false. The catch may invalidate the TokenManager token on a 401,
 * captures the x-tid header and a body prefix, and converts the error through ApiException after a
 * phase-1 log. Every log entry carries the caller's stackTrace string.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun CheckoutRepository.billCheckoutLock(
    stackTrace: String,
    shopId: String,
    billId: String,
    ecrId: String,
    payingInfo: String,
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
            // Throwing into this function's own catch sends the offline case through the same
            // phase-1 log and ApiException conversion as a real network failure.
            throw ConnectException("Network disconnect")
        }

        val params = mapOf(
            "shop_id" to shopId,
            "bill_id" to billId,
            "ecr_id" to ecrId,
            "paying_info" to payingInfo
        )
        // The API model is the value of the try expression, and also only adds a log, so a
        // non-zero code reaches the caller as data rather than an exception; a missing xid is
        // replaced by a generated ID so the entry stays traceable.
        checkoutApi.lockEcr(params).also {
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
        // Both stay null for non-HTTP throwables, so the log falls back to a generated xid and a
        // null httpMsg.
        var originMsg: String? = null

        if (e is HttpException) {
            if (e.code() == 401) {
                // Inside the recently-refreshed window a 401 may come from a request sent before
                // the refresh. There, the token is invalidated only when no retry is running and
                // the request's token equals the current one. Outside the window, every 401
                // invalidates.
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
                        // Strips "Bearer " so the sent token is comparable with getToken(); if any
                        // link in the chain is null the value is null, which counts as an old
                        // request unless getToken() is also null.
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
            originMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    // Requests at most one chunk: a 300-byte body asks for min(8192, 300) = 300
                    // bytes, while an unknown length of -1 asks for 8192. One read may return
                    // fewer bytes, so httpMsg is a prefix at best.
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
        // ApiException.from chooses the type, code and message; its response is what the caller
        // receives.
        val apiException = ApiException.fromThrowable(e)
        val response = apiException.toResponse<Any>()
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
