/*
 * Calls api.updateOperateSetting and turns any failure into a BaseModel error instead of throwing
 * (only cancellation is rethrown). A connectivity check runs first, then the call. On failure, the
 * catch block decides whether a 401 should invalidate the TokenManager token, reads the x-tid
 * header and a capped slice of the error body, maps the throwable through ApiException and logs it
 * as phase 1. Results the API returns with a non-zero code are logged as phase 2, and every record
 * carries the caller's stackTrace string.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun ShopRepository.updateOperateSettingApiErrorHandler(
    params: Map<String, Any>,
    stackTrace: String
): BaseModel<Any?> {
    return try {
        // When NetworkUtils.isConnected() returns false the request is never sent: after the phase 0 record,
        // the throw below lands in the catch block like any failure of the call itself.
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
        shopApi.updateOperateSetting(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Only a 401 touches the token. Outside the TokenManager grace period it is always
        // invalidated; inside it, the 401 is ignored while a retry runs or when it came from a
        // different token. Ignoring only skips invalidation, and the error response is still built
        // below.
        if (e is HttpException && e.code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    // PIN 登录进行中，收到旧请求的 401，忽略
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        )
                    )
                } else {
                    // A header of "Bearer abc" yields "abc"; if getToken() now returns "xyz", the
                    // 401 belongs to an older token. A missing header gives null, which matches
                    // only if getToken() also returns null.
                    val requestToken = e.response()?.raw()
                        ?.request?.header("Authorization")?.removePrefix("Bearer ")
                    if (requestToken != TokenManager.getToken()) {
                        // 收到旧的 401，已经刷新过 token 了，忽略
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )
                    } else {
                        // 当前 token 的请求收到 401，清除令牌
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                // 正常流程，收到 401 就清除令牌
                TokenManager.invalidateToken()
            }
        }
        // 提取响应体和 xid（仅 HTTP 异常时）
        val (xid, httpMsg) = if (e is HttpException) {
            e.response()?.headers()?.get("x-tid") to
                    try {
                        // The read limit follows the declared length: 100 reads at most 100 bytes,
                        // 20000 is capped at 8192, and an unknown length of -1 also reads up
                        // to 8192. A read failure leaves httpMsg null and does not replace the
                        // original error.
                        e.response()?.errorBody()?.source()?.use { source ->
                            // 最多读取 8192 字节的错误响应体
                            val buffer = Buffer()
                            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                            source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                            buffer.readUtf8()
                        }
                    } catch (readError: Exception) {
                        null
                    }
        } else {
            null to null
        }
        val exceptionWithoutXid = ApiException.fromThrowable(e)
        val errorWithoutXid = exceptionWithoutXid.toResponse<Any?>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to errorWithoutXid.code,
                "msg" to errorWithoutXid.msg,
                "httpMsg" to httpMsg,
                "type" to exceptionWithoutXid.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.Companion.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        // Returning here exits the whole function, so the also block never sees errors built in
        // this catch; phase 2 covers only results the API returned.
        return errorWithoutXid
    }.also {
        if (it.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to it.code,
                    "msg" to it.msg,
                    "reason" to it.reason,
                    "data" to it.data,
                    "xid" to (it.xid ?: IdGenerator.Companion.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
    }
}
