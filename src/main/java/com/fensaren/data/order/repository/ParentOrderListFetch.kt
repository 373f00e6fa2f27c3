/*
 * Queries the POS API for parent orders with caller-supplied query parameters and hands back a
 * BaseModel every time rather than throwing. When there is no network connection the request is
 * skipped. That case and any thrown error go to handleApiError, which may invalidate the
 * TokenManager token on a 401 and turns the throwable into a result through ApiException. A
 * non-zero code from a completed call is only logged as phase 2 and passed back, which leaves the
 * success check to the caller.
 */
package com.fensaren.data.order.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.order.model.OrderModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.HttpURLConnection
import netlog.IdGenerator
import netlog.NetLogger
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import retrofit2.HttpException
import retrofit2.Response

internal suspend fun OrderRepository.fetchParentOrderList(
    stackTrace: String,
    queryParams: Map<String, @JvmSuppressWildcards Any?>
): BaseModel<OrderModel> {
    val response = try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.logger.writeLog(
                "apiError", mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ), ignore = true
            )
            // This is thrown only to reach the catch below, so being offline produces the same
            // error result and phase-1 log as a failed call.
            throw HttpException(Response.error<Any?>(-1, "".toResponseBody(null)))
        }
        posApi.queryParentOrders(queryParams)
    } catch (e: Throwable) {
        return handleApiError(e, stackTrace)
    }

    // A zero code means success. Otherwise the message, reason and data are logged, keyed by the
    // server's xid or a generated one.
    if (response.code != 0) {
        NetLogger.logger.writeLog(
            "apiError", mapOf(
                "phase" to 2,
                "code" to response.code,
                "msg" to response.msg,
                "reason" to response.reason,
                "data" to response.data,
                "xid" to (response.xid ?: IdGenerator.generate()),
                "stackTrace" to stackTrace
            ), ignore = true
        )
    }
    return response
}

// Reads at most 8 KB of the HTTP error body for logging; null when it can't be read.
private fun Throwable.readErrorBody(): String? {
    val source = try {
        (this as? HttpException)?.response()?.errorBody()?.source()
    } catch (_: Exception) {
        null
    } ?: return null
    return try {
        source.use { s ->
            val buffer = Buffer()
            val contentLength = (this as? HttpException)?.response()?.errorBody()?.contentLength() ?: 0L
            // This is a single read of at most min(8192, length) bytes: a 500-byte body reads 500,
            // a 50000-byte body reads 8192, and -1 (unknown length) also reads 8192.
            s.read(buffer, if (contentLength >= 0) minOf(8192L, contentLength) else 8192L)
            buffer.readUtf8()
        }
    } catch (_: Exception) {
        null
    }
}

@Suppress("UNCHECKED_CAST")
private fun <T> OrderRepository.handleApiError(e: Throwable, stackTrace: String): BaseModel<T> {
    if (e is HttpException && e.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
        when {
            // Within the recent-refresh window, a 401 is ignored while a login retry is running.
            // Otherwise it invalidates the token only when the request's own Bearer token equals
            // the current token.
            TokenManager.isRecentlyRefreshed() -> {
                // 先判断状态，是登录中，则为重复调用旧引用的情况，非登录中则为来自旧Token的情况
                if (TokenManager.isRetrying()) {
                    NetLogger.logger.writeLog(
                        "Exception", mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace
                        )
                    )
                } else {
                    val oldToken = e.response()?.raw()?.request
                        ?.header("Authorization")
                        ?.removePrefix("Bearer ")
                    if (oldToken != TokenManager.getToken()) {
                        NetLogger.logger.writeLog(
                            "Exception", mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            }

            else -> {
                // Any 401 outside that window invalidates the token outright.
                TokenManager.invalidateToken()
            }
        }
    }

    val xTid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
    val httpMsg = e.readErrorBody()
    // ApiException.from classifies the throwable, and toResponse builds the BaseModel returned to
    // the caller. That BaseModel's code and msg are what the phase-1 log records.
    val exception = ApiException.from(e)
    val result = exception.toResponse<T>()

    NetLogger.logger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to if (e is HttpException) e.code() else "",
            "code" to result.code,
            "msg" to result.msg,
            "httpMsg" to httpMsg,
            "type" to exception.type.name,
            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xTid ?: IdGenerator.generate()),
            "stackTrace" to stackTrace
        ),
        ignore = true
    )
    return result
}
