/*
 * Wraps the order API's sendElreNor call so the caller receives a BaseModel in every case,
 * never an exception (only cancellation is rethrown), and every failure is logged under "apiError"
 * together with the given stackTrace. invoke logs phase 0 when NetworkUtils.isConnected() returns
 * false and then performs the call. A thrown error is handled in the catch: a 401 may invalidate
 * the token, the x-tid header and body text are read, and the error is converted and logged as
 * phase 1. A reply that carries a non-zero code is logged as phase 2. Token invalidation goes
 * through the shared TokenManager.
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
class SendElreNorPrintApiErrorHandler2(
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
                // The offline case is thrown instead of returned, so it reaches the catch below
                // and is logged a second time as phase 1.
                throw ConnectException("Network disconnect")
            }
            repository.orderApi.sendElreNor(params)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            val (xid, responseBodyText) = if (e is HttpException) {
                val code = e.code()
                // On a 401 the token is invalidated, except after a recent refresh when the
                // request arrived during a retry or carried a stale token; those are just logged.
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
                            // If the request had no Authorization header, requestToken is null and
                            // differs from any non-null current token, so the 401 is ignored.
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
                // The server's x-tid header is logged as xid, and IdGenerator.newId() fills in
                // when it is missing.
                val xid = e.response()?.headers()?.get("x-tid")
                val responseBodyText = try {
                    e.response()?.errorBody()?.source()?.use { source ->
                        val buffer = okio.Buffer()
                        val length = e.response()?.errorBody()?.contentLength() ?: 0L
                        // The read is capped at 8192 bytes, for example 500 for a 500-byte body,
                        // 8192 for a 50000-byte body or for an unknown length of -1.
                        source.read(buffer, if (length >= 0L) minOf(8192L, length) else 8192L)
                        buffer.readUtf8()
                    }
                } catch (ex: Exception) {
                    // A failed body read only sets httpMsg to null and does not stop the
                    // conversion and logging below.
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
            // Returning here leaves invoke, so error responses bypass the also block and phase 2
            // covers only calls that completed.
            return errorResponse
        }.also { response ->
            if (response.code != 0) {
                // A completed call with a non-zero code is logged in full as phase 2, using the
                // reply's own xid when it has one.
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
