/*
 * Wraps the orderApi.updateNumberOfDiners call so the caller (unless cancelled) always gets a
 * BaseModel back instead of an exception, and logs every failure through NetLogger with the
 * caller's stackTrace. Log entries are tagged by phase: 0 when NetworkUtils.isConnected() is false
 * before any request, 1 when the call throws, and 2 when the call returns a non-zero code. A 401
 * also goes to TokenManager, which decides whether the token is invalidated.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal suspend inline fun OrderRepository.updateNumberOfDinersWithErrorHandling(
    stackTrace: String,
    params: Map<String, Any?>,
): BaseModel<Any> {
    return try {
        if (NetworkUtils.isConnected().not()) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
            // Whatever this line throws is caught below, so after its phase-0 entry the offline
            // case gets the same conversion and phase-1 logging as a failed request.
            throw java.net.ConnectException("Network disconnect")
        }
        orderApi.updateNumberOfDiners(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var tid: String? = null
        var httpMsg: String? = null
        // HTTP layer: read x-tid trace id and raw error body for debugging.
        if (e is HttpException) {
            // Soon after a token refresh, a 401 may come from a request that was sent with the
            // previous token. Inside that window the 401 is ignored during a retry, and otherwise
            // invalidates the token only if the request carried the current one. Outside the
            // window, any 401 invalidates the token.
            if (e.code() == 401) {
                TokenManager.run {
                    if (this.isRecentlyRefreshed()) {
                        if (this.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception", mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            val requestToken = e.response()?.raw()?.request?.header("Authorization")
                                ?.removePrefix("Bearer ")
                            if (requestToken == this.getToken()) {
                                this.invalidateToken()
                            } else {
                                NetLogger.writeLog(
                                    "Exception", mapOf(
                                        "msg" to "宽限期内收到旧请求的401，已忽略",
                                        "stackTrack" to stackTrace
                                    )
                                )
                            }
                        }
                    } else {
                        this.invalidateToken()
                    }
                }
            }

            // If there is no x-tid header, tid stays null and the phase-1 log uses a fresh
            // IdGenerator id instead.
            tid = e.response()?.headers()?.get("x-tid")

            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most 8192 bytes. A reported length of 300 reads up to 300, 20000 is
                    // capped at 8192, and an unknown length of -1 falls back to 8192.
                    source.read(buffer, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                null
            }
        }

        // Convert to an ApiException response and log it with the trace id.
        val apiEx = ApiException.fromThrowable(e)
        val errorResponse = apiEx.toResponse<Any>()
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiEx.type.name,
                "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // This return exits the whole function from inside the catch, so the also block below runs
        // only on a response that orderApi returned.
        return errorResponse
    }.also {
        // Business failure (successful call with non-zero code).
        if (it.code != 0) {
            // A returned code of 0 is not logged at all. Any other code is logged with its reason
            // and data, and with a fresh id when xid is null.
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 2,
                    "code" to it.code,
                    "msg" to it.msg,
                    "reason" to it.reason,
                    "data" to it.data,
                    "xid" to (it.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
}
