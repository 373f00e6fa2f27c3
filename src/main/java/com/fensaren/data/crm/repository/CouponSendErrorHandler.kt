/*
 * Wraps crmApi.couponSend so that request failures come back as a BaseModel rather than as an
 * exception; only coroutine cancellation is rethrown. Each of three cases writes an uploaded
 * "apiError" log with its own phase: 0 when NetworkUtils.isConnected() is false, 2 for a non-zero
 * business code, and 1 for anything thrown. The catch block handles token invalidation on HTTP 401,
 * samples the error body, and converts the throwable through ApiException into the returned error
 * model.
 */
package com.fensaren.data.crm.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import java.net.ConnectException
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

// ============ 发送优惠券 ============

suspend fun CRMRepository.couponSendWithErrorHandler(stackTrace: String, params: Map<String, Any?>): BaseModel<Any> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            // Throwing a ConnectException sends the offline case into the catch block
            // below. There it is logged again as phase 1 and converted like any other failure.
            throw ConnectException("Network disconnect")
        }

        val response = crmApi.issueCoupon(params)

        // Only code 0 counts as success. Other codes are logged, but the response is still
        // returned as-is, not converted.
        when (response.code) {
            0 -> response
            else -> {
                NetLogger.writeLog(
                    "apiError",
                    mapOf(
                        "phase" to 2,
                        "code" to response.code,
                        "msg" to response.msg,
                        "reason" to response.reason,
                        "data" to response.data,
                        "xid" to (response.xid ?: IdGenerator.newId()),
                        "stackTrace" to stackTrace,
                    ),
                    ignore = true
                )
                response
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        var httpMsg: String? = null
        // 从 HTTP 错误中提取信息
        val xid = if (e is HttpException) {
            // TOKEN 失效,执行后续清理操作
            if (e.code() == 401) {
                val tm = TokenManager
                // Outside the recently-refreshed window, every 401 invalidates the token. Inside
                // it, a 401 is acted on only if it matches the current token.
                if (tm.isRecentlyRefreshed()) {
                    if (tm.isRetrying()) {
                        NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                    } else {
                        // This is the token the failed request carried, without the "Bearer "
                        // prefix. Example: a request is sent with A, the token is refreshed to B,
                        // then a 401 for A arrives; A differs from B, so it is only logged and B
                        // is kept.
                        val reqToken = e.response()?.raw()?.request
                            ?.header("Authorization")
                            ?.removePrefix("Bearer ")
                        if (reqToken != tm.getToken()) {
                            NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                        } else {
                            tm.invalidateToken()
                        }
                    }
                } else {
                    tm.invalidateToken()
                }
            }
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most 8192 bytes. A contentLength of 20000 reads 8192, 300 reads
                    // 300, and -1 for an unknown length reads up to 8192.
                    source.read(buffer, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                // A failed body read leaves httpMsg null instead of aborting the error handling.
                null
            }
            // The x-tid header becomes this log's xid. When it is absent, or for non-HTTP errors,
            // a new id is generated at logging time.
            e.response()?.headers()?.get("x-tid")
        } else {
            null
        }

        // 转换异常
        val apiException = ApiException.fromThrowable(e)
        val errorResponse = apiException.toResponse<Any>()

        // 记录详细的错误信息
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )

        errorResponse
    }
}
