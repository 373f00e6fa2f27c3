/*
 * Wraps a shop's pay-channel request so that failures come back as a BaseModel instead of being
 * thrown (only cancellation is rethrown). Three steps run in order: a pre-check before the call, a
 * catch that updates token state on a 401 and logs a phase-1 entry, and an apply block that logs a
 * phase-2 entry for non-zero codes. Every log entry carries the caller's stackTrace.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.PayChannelModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun getPayChannelApiErrorHandler(
    shopRepository: ShopRepository,
    stackTrace: String,
    shopId: String
): BaseModel<PayChannelModel> {
    return try {
        // When NetworkUtils.isConnected() returns false, no request is sent. A phase-0 entry is logged and
        // a ConnectException is thrown straight into the catch below.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        shopRepository.shopApi.getPayChannelList(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // A 401 either invalidates the token or is ignored when it comes from a stale request
        if (e is HttpException && e.code() == 401) {
            // Outside the grace period every 401 invalidates the token. Inside it, the token is
            // only invalidated when the 401 can be tied to the current token.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace,
                        )
                    )
                } else {
                    // "Bearer abc" yields abc. With no header the value is null, which counts as a
                    // mismatch unless getToken() also returns null.
                    val authHeader = e.response()?.raw()?.request?.header("Authorization")
                    val bearerToken = authHeader?.removePrefix("Bearer ")
                    if (bearerToken != TokenManager.getToken()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace,
                            )
                        )
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        // When this header is absent, or the error is not an HTTP one, the log uses
        // IdGenerator.newId() instead.
        val xTid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        // Read at most 8 KB of the error body for the log
        val errStr = if (e is HttpException) {
            try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // A length of 300 reads 300 bytes, 20000 is capped at 8192, and an unknown
                    // length (-1) reads up to 8192. Any read failure leaves errStr null, so the
                    // logging below still runs.
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (ex: Exception) {
                null
            }
        } else null

        val apiException = ApiException.fromThrowable(e)
        val errorModel = apiException.toResponse<PayChannelModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to errorModel.code,
                "msg" to errorModel.msg,
                "httpMsg" to errStr,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ),
            ignore = true
        )

        // This return exits the whole function, so the apply block never sees models built from
        // caught errors.
        return errorModel
    }.apply {
        // A code of 0 is taken as success. Any other code on a model returned by the API is logged
        // with its reason and data.
        if (this.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to this.code,
                    "msg" to this.msg,
                    "reason" to this.reason,
                    "data" to this.data,
                    "xid" to (this.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
        }
    }
}
