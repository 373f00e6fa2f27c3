/*
 * Wraps the pay-device listing for a shop, platform and method so that failures reach the caller
 * as a BaseModel rather than as an exception (coroutine cancellation is rethrown). The flow checks
 * NetworkUtils.isConnected(), calls ghlPayApi, and on any other throwable runs the same 401 token
 * handling, trace-id and error-body extraction and ApiException conversion. Phase 0, 2 and 1
 * "apiError" events mark disconnect, non-zero code and exception. The caller's stackTrace string is
 * attached to every event.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.checkout.model.PayDeviceListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * shopId, platform and method are forwarded unchanged to listPayDevices, and stackTrace only
 * appears in log entries.
 */
suspend fun CheckoutRepository.apiErrorHandledGhlWanPayDeviceList(stackTrace: String,
                                                                  shopId: String,
                                                                  platform: String,
                                                                  method: String)
        : BaseModel<PayDeviceListModel> {
    try {
        // A false result from NetworkUtils.isConnected() skips the API call; the throw that follows is
        // caught below, so the caller gets a converted response and two log events, phase 0 then
        // phase 1.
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
            throw java.net.ConnectException("Network disconnect")
        }
        val r = ghlPayApi.listPayDevices(shopId, platform, method, null)
        // The response is returned even when code is non-zero, after a phase 2 log, so checking
        // code is left to the caller; a null xid is replaced by a generated id.
        if (r.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to r.code,
                    "msg" to r.msg,
                    "reason" to r.reason,
                    "data" to r.data,
                    "xid" to (r.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        return r
    } catch (t: Throwable) {
        if (t is CancellationException) throw t
        // Only an HttpException yields a tid from x-tid and an httpMsg from the error body; other
        // throwables leave both null.
        val (tid, httpMsg) = when (t) {
            is HttpException -> {
                //宽限期内或PIN登录进行中，旧请求的401不再触发重新登录
                if (t.code() == 401) {
                    // The token is invalidated on a 401 except after a recent refresh when a retry
                    // is running or the failed request's token no longer matches the current one.
                    if (TokenManager.isRecentlyRefreshed()) {
                        if (TokenManager.isRetrying()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )
                        } else {
                            // The failed request's token comes from its Authorization header
                            // without the Bearer prefix; a request sent with token A whose 401
                            // arrives after a refresh set B is therefore only logged.
                            val currentToken = t.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                            if (currentToken != TokenManager.getToken()) {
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
                    } else {
                        // With no recent refresh, any 401 invalidates the token.
                        TokenManager.invalidateToken()
                    }
                }
                // A failure while reading the error body gives a null httpMsg so the handler still
                // reaches its log and return.
                t.response()?.headers()?.get("x-tid") to try {
                    t.response()?.errorBody()?.source()?.use { bufferedSource ->
                        val buffer = Buffer()
                        // 只读取前 8K 数据（通常足够检测错误信息）
                        val contentLength = t.response()?.errorBody()?.contentLength() ?: 0L
                        // A negative length, meaning unknown, reads up to 8192 bytes, and
                        // otherwise the smaller of 8192 and the length is used; for example, 500
                        // reads 500 and 50000 reads 8192.
                        val maxPeek = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                        // At most maxPeek bytes are read, possibly fewer, and the source is closed
                        // by use.
                        bufferedSource.read(buffer, maxPeek)
                        buffer.readUtf8()
                    }
                } catch (e: Exception) {
                    null
                }
            }
            else -> null to null
        }
        // Whatever was thrown, including the disconnect throw, becomes the BaseModel returned
        // below.
        val apiException = ApiException.fromThrowable(t)
        val r = apiException.toResponse<PayDeviceListModel>()
        // e.code is the HTTP status for HttpException and an empty string otherwise, and cause is
        // the wrapped exception's class name or the text null.
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to t.javaClass.simpleName,
                "e.code" to if (t is retrofit2.HttpException) t.code() else "",
                "code" to r.code,
                "msg" to r.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (t.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return r
    }
}
