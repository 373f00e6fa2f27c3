/*
 * Wraps the queryOnlineOrderEntryConfig call so callers (unless cancelled) always get a
 * BaseModel<OnlineOrderEntryConfigModel> rather than an exception. A failed check at the top logs
 * a phase-0 "Network disconnect" entry and throws a ConnectException, which sends that case through
 * the same catch path as real failures. Non-zero result codes are logged as phase 2 but returned
 * unchanged. Any Throwable may first invalidate TokenManager's token on a 401, and is then turned
 * into an error model by ApiException and logged as phase 1.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.shop.model.OnlineOrderEntryConfigModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * queryOnlineOrderEntryConfig 接口异常捕获封装
 */
suspend fun onlineOrderEntryConfigApiErrorHandler(
    stackTrace: String,
    repository: ShopRepository,
    shopId: String,
): BaseModel<OnlineOrderEntryConfigModel> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            // Thrown inside the try so the catch below converts it; a ConnectException is no 401,
            // so the token logic is skipped.
            throw ConnectException("Network disconnect")
        }
        val result = repository.shopApi
            .queryOnlineOrderEntryConfig(mapOf("shop_id" to shopId))
        // Non-zero business codes are only logged; the caller still receives result with that
        // code.
        if (result.code != 0) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to result.code,
                    "msg" to result.msg,
                    "reason" to result.reason,
                    "data" to result.data,
                    "xid" to (result.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        result
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // Both stay null for non-HTTP throwables, so the phase-1 log gets a generated xid and a
        // null httpMsg.
        var traceId: String? = null
        var errorBody: String? = null
        if (e is HttpException) {
            if (e.code() == 401) {
                // A 401 invalidates the token unless a refresh happened recently; inside that
                // window it is ignored while a retry is running, or when the request carried a
                // token other than the current one.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    } else {
                        // A missing header gives null, which never equals a non-null current
                        // token, so such a 401 is ignored too.
                        val bearerToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        val currentToken = TokenManager.getToken()
                        if (bearerToken != currentToken) {
                            NetLogger.writeLog(
                                "Exception",
                                mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                            )
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            traceId = e.response()?.headers()?.get("x-tid")
            errorBody = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most 8 KiB, e.g. a length of 100 reads up to 100 bytes, while 20000
                    // or an unknown -1 reads up to 8192; any exception here leaves errorBody null.
                    source.read(buffer, if (contentLength >= 0) minOf(8 * 1024L, contentLength) else 8 * 1024L)
                    buffer.readUtf8()
                }
            } catch (_: Exception) { null }
        }
        val exception = ApiException.fromThrowable(e)
        val errorModel = exception.toResponse<OnlineOrderEntryConfigModel>()
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e.javaClass.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to errorModel.code,
                "msg" to errorModel.msg,
                "httpMsg" to errorBody,
                "type" to exception.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (traceId ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        errorModel
    }
}
