/*
 * Wraps the order API's sendElreNor call so the caller (unless cancelled) always gets a BaseModel
 * back instead of an exception, logging each failure under "apiError" with the supplied stackTrace.
 * invoke checks NetworkUtils.isConnected() and logs phase 0 when it returns false. It then calls
 * the API. Any thrown error is turned into a response after 401 token handling and collecting
 * diagnostics, and is logged as phase 1. A reply that arrives with a non-zero code is logged as
 * phase 2. TokenManager's token state is shared beyond this class and may be invalidated here.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException

/**
 * Calls sendElreNor and reports network, HTTP and business errors as "apiError" logs.
 */
class SendElreNorPrintApiErrorHandler1(
    private val stackTrace: String,
    private val repository: OrderRepository,
    private val params: Map<String, Any>
) : suspend CoroutineScope.() -> BaseModel<Any> {

    override suspend fun invoke(scope: CoroutineScope): BaseModel<Any> {
        return try {
            if (!NetworkUtils.isConnected()) {
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 0,
                        "msg" to "Network disconnect",
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
                // Throwing sends the offline case down the same catch path, so it is also
                // converted to a response and logged again as phase 1.
                throw ConnectException("Network disconnect")
            }
            repository.orderApi.sendElreNor(params)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val (xid, responseBodyText) = if (e is HttpException) {
                val code = e.code()
                // A 401 invalidates the token unless TokenManager was recently refreshed and the
                // request came either during a retry or with a token other than the current one;
                // those cases are only logged.
                if (code == 401) {
                    // Within the grace period a 401 only invalidates the token if it was sent with the current one
                    if (TokenManager.isRecentlyRefreshed()) {
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog("Exception", mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            ))
                        } else {
                            val authHeader = e.response()
                                ?.raw()
                                ?.request
                                ?.header("Authorization")
                            // A missing Authorization header gives null, which differs from any
                            // non-null current token, so that 401 is ignored rather than
                            // invalidating the token.
                            val requestToken = authHeader?.removePrefix("Bearer ")
                            if (requestToken != TokenManager.getToken()) {
                                NetLogger.writeLog("Exception", mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                ))
                            } else {
                                TokenManager.invalidateToken()
                            }
                        }
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
                // The x-tid response header becomes the logged xid; when it is absent,
                // IdGenerator.newId() supplies one.
                val xid = e.response()?.headers()?.get("x-tid")
                val responseBodyText = try {
                    e.response()?.errorBody()?.source()?.use { source ->
                        val buffer = okio.Buffer()
                        val length = e.response()?.errorBody()?.contentLength() ?: 0L
                        // At most 8192 bytes are requested: a declared length of 300 asks for 300,
                        // 20000 is capped at 8192, and an unknown length of -1 also asks for 8192.
                        source.read(buffer, if (length >= 0L) minOf(8192L, length) else 8192L)
                        buffer.readUtf8()
                    }
                } catch (ex: Exception) {
                    // An Exception while reading the body only leaves httpMsg null; the error
                    // response is still built and logged.
                    null
                }
                Pair(xid, responseBodyText)
            } else {
                Pair(null, null)
            }
            val error = ApiException.fromThrowable(e)
            val errorResponse = error.toResponse<Any>()
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 1,
                    "exception" to e::class.java.simpleName,
                    "e.code" to if (e is HttpException) e.code() else "",
                    "code" to errorResponse.code,
                    "msg" to errorResponse.msg,
                    "httpMsg" to responseBodyText,
                    "type" to error.type.name,
                    "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                    "xid" to (xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // This return exits invoke directly, so the also block below only sees responses from
            // calls that did not throw.
            return errorResponse
        }.also { response ->
            if (response.code != 0) {
                // A non-zero code on a completed call counts as a business failure; the whole
                // model, including reason and data, is logged as phase 2.
                val xid = response.xid
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 2,
                        "code" to response.code,
                        "msg" to response.msg,
                        "reason" to response.reason,
                        "data" to response.data,
                        "xid" to (xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace
                    ),
                    ignore = true
                )
            }
        }
    }
}
