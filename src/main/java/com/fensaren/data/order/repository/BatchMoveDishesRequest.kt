/*
 * Sends a batch dish move described by a caller-built parameter map and turns every outcome but a
 * cancellation, which is rethrown, into a BaseModel. A failed pre-check logs phase 0 and throws
 * into the catch. Thrown errors become a model through ApiException and are logged as phase 1. A
 * returned model with a non-zero code is logged as phase 2. A 401 reply can invalidate the shared
 * token.
 */
package com.fensaren.data.order.repository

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

suspend fun OrderRepository.batchMoveDishesRequest(
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<Any> {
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
            throw ConnectException("Network disconnect")
        }
        // params is passed through unchanged, so its keys and values must already match what
        // batchMoveDishes expects; nothing here checks them.
        orderApi.batchMoveDishes(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var httpMsg: String? = null
        val xTid = (e as? HttpException)?.let { httpExc ->
            // A 401 carrying an outdated token is ignored; otherwise the token is invalidated
            if (httpExc.code() == 401) {
                when {
                    // Within the recent-refresh window, a 401 invalidates the token only when no
                    // retry is in progress and the request carried the current token. Outside that
                    // window, every 401 invalidates it.
                    TokenManager.isRecentlyRefreshed() -> {
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            val reqToken = httpExc.response()?.raw()?.request
                                ?.header("Authorization")?.removePrefix("Bearer ")
                            if (reqToken != TokenManager.getToken()) {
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
                    }
                    else -> TokenManager.invalidateToken()
                }
            }
            val headerTid = httpExc.response()?.headers()?.get("x-tid")
            // Read at most 8 KiB of the error body for the log
            httpMsg = try {
                // use closes the error body source after reading, even if readUtf8 throws; such an
                // exception is then swallowed and httpMsg stays null.
                httpExc.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val len = httpExc.response()?.errorBody()?.contentLength() ?: 0L
                    source.read(buffer, if (len >= 0) len.coerceAtMost(8 * 1024) else 8 * 1024)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                null
            }
            headerTid
        }
        val apiException = ApiException.fromThrowable(e)
        val resp = apiException.toResponse<Any>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to ((e as? HttpException)?.code() ?: ""),
                "code" to resp.code,
                "msg" to resp.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return resp
    }.apply {
        // Zero counts as success. Any other code, including a business error in a normal reply, is
        // logged with the model's own xid or a freshly generated one.
        if (code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to code,
                    "msg" to msg,
                    "reason" to reason,
                    "data" to data,
                    "xid" to (xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
}
