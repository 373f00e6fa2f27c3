/*
 * Calls api.updateShopBaseInfo and (unless cancelled) always hands back a BaseModel<ShopModel>,
 * converting any failure into an error model. The flow is a connectivity check, the request, and a
 * catch block. The catch block settles whether a 401 invalidates the TokenManager token, captures
 * the x-tid header and up to 8192 bytes of the error body, and logs the mapped error as phase 1.
 * When the request itself returns a non-zero code, that result is logged as phase 2, and all
 * records include the stackTrace argument.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.ShopModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

suspend fun ShopRepository.updateShopNameApiErrorHandler(
    params: Map<String, Any>,
    stackTrace: String
): BaseModel<ShopModel> {
    return try {
        // A false result from NetworkUtils.isConnected() skips the request entirely; the phase 0 record is
        // written and the throw is caught by the same handler as a failed call.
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
        shopApi.updateShopBaseInfo(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Three outcomes for a 401: no recent refresh always invalidates the token; a recent
        // refresh with a retry in progress only logs; a recent refresh otherwise invalidates only
        // when the failed request carried the current token. In every case the function still
        // returns an error model.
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
                    // Stripping "Bearer " from "Bearer old1" gives "old1"; against a current token
                    // "new2" the mismatch marks the 401 as stale and leaves the token untouched.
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
                        // With a declared length of 5000 the read takes at most 5000 bytes, a
                        // length above 8192 is cut to 8192, and -1 for unknown allows 8192. Any
                        // exception while reading just leaves httpMsg null.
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
        // When no x-tid header came back, the log gets a fresh IdGenerator id; that id goes only
        // into this record.
        val exceptionWithoutXid = ApiException.fromThrowable(e)
        val errorWithoutXid = exceptionWithoutXid.toResponse<ShopModel>()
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
        // This return leaves the function directly, bypassing the also block, so failures are
        // logged once here and never again as phase 2.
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
