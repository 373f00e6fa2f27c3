/*
 * Marks a sub-order back to normal through the order API, with the same error flow as the abnormal
 * variant. Offline state and every thrown error go through one catch path. That path may
 * invalidate the token on a 401, attaches the x-tid header and up to 8192 bytes of error body to a
 * phase 1 report, and returns ApiException's response. Non-zero codes from a completed call are
 * reported as phase 2 and returned unchanged.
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

/**
 * Being inline and suspend, this body is copied into each calling coroutine. stackTrace only
 * travels into the reports.
 */
suspend inline fun OrderRepository.subOrderMarkNormalWithErrorHandler(stackTrace: String, subOrderId: String): BaseModel<Any> = try {
    if (!NetworkUtils.isConnected()) {
        NetLogger.writeLog("apiError", mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace), ignore = true)
        // Thrown so that the catch block, not this branch, produces the returned model.
        throw ConnectException("Network disconnect")
    } else {
        orderApi.markSubOrderNormal(mapOf("sub_order_id" to subOrderId)).also {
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
                // The request's Authorization header, minus "Bearer ", is compared with
                // TokenManager.getToken(). For example, "Bearer abc" against token "abc" invalidates
                // the token, while an older token is only logged.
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
        // Read from headers and independent of the body read below. When absent, the report falls
        // back to IdGenerator.newId().
        xidOnError = e.response()?.headers()?.get("x-tid")
        bodyOnError = try {
            e.response()?.errorBody()?.source()?.use { source ->
                Buffer().apply {
                    // With no response or error body this falls back to 0, which reads nothing and
                    // yields an empty string.
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    source.read(this, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                }.readUtf8()
            }
        } catch (_: Exception) {
            null
        }
    }
    // Every caught Throwable other than cancellation, not only HttpException, is mapped here, so
    // callers always receive a BaseModel.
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
