/*
 * Wraps the upsertThirdPartyTerminal service call so the caller (unless cancelled) always gets a
 * BaseModel back rather than an exception, and writes each failure to NetLogger under a phase
 * number. Phase 0 is logged before the call when NetworkUtils.isConnected() returns false. Phase 1
 * is logged when anything is thrown. Phase 2 is logged when the service replies with a non-zero
 * code. For HTTP errors it also collects the x-tid header and a capped slice of the error body for
 * the log. On a 401 it asks TokenManager whether the current token must be invalidated.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.checkout.model.ThirdPartyTerminalItemModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger

suspend fun upsertThirdPartyTerminalChecked(
    stackTrace: String,
    repository: ShopRepository,
    thirdPartyModel: ThirdPartyTerminalItemModel
): BaseModel<Any?> {
    return try {

        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw java.net.ConnectException("Network disconnect")
        }
        repository.shopApi.upsertThirdPartyTerminal(thirdPartyModel)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var xidFromHeader: String? = null
        var httpMsg: String? = null
        if (e is retrofit2.HttpException) {
            if (e.code() == 401) {
                val tm = TokenManager
                // Inside the recently-refreshed window, a 401 is ignored while tm.isRetrying() is
                // true, or when the request carried a different token. Outside the window, every
                // 401 invalidates.
                if (tm.isRecentlyRefreshed()) {
                    if (tm.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        // Only a 401 for the current token invalidates it; stale requests are ignored
                        val requestToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        // A missing Authorization header gives null, which differs from any
                        // non-null current token and so counts as stale. For example, a request
                        // sent with "Bearer abc" while tm.getToken() is "xyz" is only logged.
                        if (requestToken != tm.getToken()) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            tm.invalidateToken()
                        }
                    }
                } else {
                    tm.invalidateToken()
                }
            }
            xidFromHeader = e.response()?.headers()?.get("x-tid")
            // Reads at most 8 KiB of the error body
            httpMsg = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buf = okio.Buffer()
                    val len = e.response()?.errorBody()?.contentLength() ?: 0L
                    // An unknown length (-1) asks for 8192 bytes, a 20000-byte body also asks for
                    // 8192, and a 300-byte body asks for 300. One read may return fewer bytes than
                    // asked, and a zero length leaves buf empty, so httpMsg becomes an empty
                    // string.
                    source.read(buf, if (len >= 0L) minOf(8192L, len) else 8192L)
                    buf.readUtf8()
                }
            } catch (ignored: Exception) {
                null
            }
        }
        val apiEx = ApiException.fromThrowable(e)
        val errorResponse = apiEx.toResponse<Any?>()

        val cause=e.cause

        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is retrofit2.HttpException) e.code() else "",
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiEx.type.name,
                "cause" to (cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xidFromHeader ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // This return exits the whole function, so the also block never sees thrown errors and
        // they are logged once, as phase 1.
        return errorResponse
    }.also {
        // Only replies the service actually returned reach this check, so code 0 passes through
        // silently and any other code is logged as phase 2.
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
    }
}
