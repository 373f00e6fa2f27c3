/*
 * Fetches the shop version through the repository's service and (unless cancelled) always returns a
 * BaseModel instead of letting an exception escape. Any throwable goes to handleApiFailure,
 * including the one raised here when NetworkUtils.isConnected() is false. That function handles 401
 * token state, reads a capped error body and converts the throwable through ApiException. Each
 * "apiError" log entry carries a phase: 0 before the request, 1 for a thrown failure, 2 for a reply
 * whose code is not 0.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.shop.model.ShopVersionModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun ShopRepository.getShopVersionCall(
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<ShopVersionModel> {
    val resp = try {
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
            // A ConnectException never matches the 401 check, so this failure is only logged and
            // converted like any other thrown error.
            throw ConnectException("Network disconnect")
        }
        shopApi.getShopVersionList(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        return e.handleApiFailure(stackTrace)
    }
    // A non-zero code is only logged here; the reply still goes back to the caller unchanged.
    if (resp.code != 0) {
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 2,
                "code" to resp.code,
                "msg" to resp.msg,
                "reason" to resp.reason,
                "data" to resp.data,
                "xid" to (resp.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
    }
    return resp
}

/**
 * 处理接口请求失败逻辑，统一格式化 BaseModel 返回结果
 */
private fun <T> Throwable.handleApiFailure(stackTrace: String): BaseModel<T> {
    var tid: String? = null
    var errorBody: String? = null

    if (this is HttpException) {
        // Outside the recently-refreshed window, a 401 always calls onTokenExpired. Inside the
        // window, the 401 is logged and ignored while TokenManager reports a retry, or when the
        // request carried a token other than the current one.
        if (code() == 401) {
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
                    // Example: a request sent with "Bearer A" after the token became "B" compares
                    // "A" with "B" and is ignored. A missing header gives null, which also differs
                    // from any non-null current token.
                    val requestToken = response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    if (requestToken != TokenManager.getToken()) {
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
    }

    if (this is HttpException) {
        // Without an x-tid header, the log falls back to IdGenerator.newId() so the entry still
        // has an xid.
        tid = response()?.headers()?.get("x-tid")
        errorBody = readErrorBody(this)
    }
    val apiException = ApiException.fromThrowable(this)
    val data = apiException.toResponse<T>()

    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to javaClass.simpleName,
            "e.code" to (if (this is HttpException) code() else ""),
            "code" to data.code,
            "msg" to data.msg,
            "httpMsg" to errorBody,
            "type" to apiException.type.name,
            "cause" to (cause?.javaClass?.simpleName ?: "null"),
            "xid" to (tid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ),
        ignore = true
    )

    return data
}

/**
 * 安全读取 HTTP 错误响应体，限制最大读取字节数 (8KB)，保护内存安全
 */
private fun readErrorBody(e: HttpException): String? {
    return try {
        e.response()?.errorBody()?.source()?.use { source ->
            val buffer = Buffer()
            // An unknown length (-1) reads up to 8192 bytes; a known length reads the smaller of
            // it and 8192. For example, 300 reads 300 and 20000 reads 8192.
            val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
            val maxSize = 8192L
            source.read(buffer, if (contentLength < 0L) maxSize else minOf(maxSize, contentLength))
            buffer.readUtf8()
        }
    } catch (ignored: Exception) {
        // Any read failure gives null, so the phase 1 log is still written with a null httpMsg.
        null
    }
}
