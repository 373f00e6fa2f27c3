/*
 * Requests the user permission for shopId from shopApi, passing the literal "tablet", and
 * always returns a BaseModel<UserPermission> instead of throwing (only cancellation is rethrown).
 * Offline, non-zero-code and thrown cases are each written to NetLogger as apiError with phase 0, 2
 * or 1, and every entry carries the caller's stackTrace. Failures are converted through
 * ApiException into the returned model. An HTTP 401 is checked against TokenManager's refresh state
 * before the token is invalidated.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.UserPermission
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun ShopRepository.queryPermissionApiErrorHandler(stackTrace: String, shopId:String): BaseModel<UserPermission> =
    runCatching {
        // The offline path skips the network call entirely: it logs phase 0 and throws so that the
        // shared failure handling below builds the returned model.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw java.net.ConnectException("Network disconnect")
        }
        // The result of this call flows into onSuccess, or any exception other than cancellation it
        // throws flows into getOrElse.
        shopApi.getUserPermission(shopId, "tablet")
    }.onSuccess {
        // Business errors carry a non-zero code but arrive as a successful call, so they are
        // logged here and not converted.
        if (it.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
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
    }.getOrElse { e ->
        if (e is CancellationException) throw e
        if (e is HttpException) {
            if (e.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()) {
                    // While TokenManager reports a retry in progress, a 401 from an older request
                    // is only logged and the token is kept.
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        //请求发出时携带的token与当前token不同则忽略该401
                        val clientToken =
                            e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        val token = TokenManager.getToken()
                        // Only a 401 for a request sent with the current token invalidates it. For
                        // example, if the request was sent with token A and the current token is
                        // B, the 401 is ignored.
                        if (clientToken != token) {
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
                    // With no recent refresh, any 401 invalidates the token with no further
                    // checks.
                    TokenManager.invalidateToken()
                }
            }
        }
        var httpMsg: String? = null
        var tid: String? = null
        if (e is HttpException) {
            httpMsg = runCatching {
                e.response()?.errorBody()?.source()?.use {
                    val buffer = Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // When the content length is unknown (negative) the read is capped at 8192
                    // bytes; otherwise the smaller of the length and 8192 is used, so a 0-length
                    // or missing body reads nothing.
                    it.read(
                        buffer,
                        if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L
                    )
                    buffer.readUtf8()
                }
            }.getOrNull()
            // The x-tid header, when present, becomes the logged xid; otherwise a fresh id is
            // generated for the entry.
            tid = e.response()?.headers()?.get("x-tid")
        }
        val error = ApiException.fromThrowable(e)
        val response = error.toResponse<UserPermission>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to response.code,
                "msg" to response.msg,
                "httpMsg" to httpMsg,
                "type" to error.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // Returned in place of the exception, so callers see failures only as a BaseModel built by
        // ApiException.
        response
    }
