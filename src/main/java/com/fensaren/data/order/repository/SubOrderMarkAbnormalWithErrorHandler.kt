/*
 * Marks a sub-order abnormal through the order API and (unless cancelled) always returns a
 * BaseModel instead of letting errors escape. A no-network check or any thrown error lands in the
 * catch block. That block handles 401s through TokenManager, collects the x-tid header and a capped
 * error body, reports phase 1, and returns the response built from ApiException. A non-zero
 * business code is reported as phase 2 and returned as is.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

suspend inline fun OrderRepository.subOrderMarkAbnormalWithErrorHandler(stackTrace: String, subOrderId: String): BaseModel<Any> = try {
    if (!NetworkUtils.isConnected()) {
        NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
        // Thrown rather than returned, so the offline case also goes through the catch block and
        // comes back as the ApiException-derived response.
        throw ConnectException("Network disconnect")
    } else {
        orderApi.markSubOrderAbnormal(mapOf("sub_order_id" to subOrderId)).also {
            // The HTTP call succeeded but the code is non-zero. It is only reported, and the model
            // is still returned, so callers must check code themselves.
            if (it.code != 0) {
                NetLogger.writeLog("apiError", mapOf("phase" to 2, "code" to it.code, "msg" to it.msg, "reason" to it.reason, "data" to it.data, "xid" to (it.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace), ignore = true)
            }
        }
    }
} catch (e: Throwable) {
    if (e is CancellationException) throw e
    var xidOnError: String? = null
    var bodyOnError: String? = null
    if (e is HttpException) {
        when (e.code()) {
            401 -> {
                // Outside the recent-refresh window, every 401 invalidates the token. Inside it,
                // only a request that carried the current token can do so.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else {
                        // Only a 401 for the current token invalidates it; stale requests are ignored
                        if (e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ") != TokenManager.getToken()) {
                            NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
        }
        xidOnError = e.response()?.headers()?.get("x-tid")
        bodyOnError = try {
            e.response()?.errorBody()?.source()?.use { source ->
                Buffer().apply {
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most 8192 bytes. A length of 20000 reads 8192, 300 reads 300, and
                    // an unknown length of -1 also reads up to 8192. One read may return fewer
                    // bytes.
                    source.read(this, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                }.readUtf8()
            }
        } catch (_: Exception) {
            // A failed body read only leaves httpMsg null. It never replaces the original
            // exception.
            null
        }
    }
    // This converted response is the function's result for every thrown case, so nothing is
    // rethrown to the caller.
    ApiException.fromThrowable(e).let { apiException ->
        apiException.toResponse<Any>().also { response ->
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 1,
                    "exception" to e::class.java.simpleName,
                    "e.code" to ((e as? HttpException)?.code() ?: ""),
                    "code" to response.code,
                    "msg" to response.msg,
                    "httpMsg" to bodyOnError,
                    "type" to apiException.type.name,
                    "cause" to (e.cause?.let { c -> c::class.java.simpleName } ?: "null"),
                    "xid" to (xidOnError ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
}
