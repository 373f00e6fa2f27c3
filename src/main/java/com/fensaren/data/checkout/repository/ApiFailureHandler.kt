/*
 * Turns any exception from a checkout API call into a BaseModel that the caller returns in place
 * of throwing, and logs the failure. On a 401 it asks TokenManager whether to invalidate the
 * session or to treat the response as stale. For any HttpException it also captures the x-tid
 * header and the start of the error body. Every failure ends in one forced-upload apiError record
 * with phase 1.
 */
package com.fensaren.data.checkout.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal fun <T> handleApiFailure(e: Throwable, stackTrace: String): BaseModel<T> {
    var xTid: String? = null
    var httpMsg: String? = null
    if (e is HttpException){
        if (e.code() == 401) {
            // During the post-refresh grace period, a 401 may belong to a request sent with the
            // old token, so the token is invalidated only when the request carried the current
            // one.
            if (TokenManager.isRecentlyRefreshed()) { //宽限期内收到的401
                if (TokenManager.isRetrying()) { // PIN登录进行中收到旧请求的401，忽略
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace,
                        ),
                    )
                } else {
                    // The token is read from the request actually sent, after the "Bearer "
                    // prefix; with no Authorization header it is null.
                    val tempRequestToken =
                        e.response()?.raw()?.request?.header("Authorization")?.substringAfter("Bearer ")
                    val currentToken = TokenManager.getToken()
                    if (tempRequestToken != currentToken) { // 旧token发起请求的401，忽略
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace,
                            ),
                        )
                    } else { //显示退出
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        // A missing header leaves xTid null, and the log then uses a generated id instead.
        xTid = e.response()?.headers()?.get("x-tid")
        httpMsg = try {
            e.response()?.errorBody()?.source()?.use { source ->
                val limit = 8 * 1024L
                val buffer = Buffer()
                val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                // A contentLength of -1 means unknown, so the full 8192 bytes are requested;
                // otherwise the smaller value is used: 300 stays 300, 20000 becomes 8192, and 0
                // reads nothing.
                val readCount = if (contentLength >= 0) minOf(limit, contentLength) else limit
                // A single read, so httpMsg never exceeds readCount bytes even for a longer body;
                // use closes the source afterwards.
                source.read(buffer, readCount)
                buffer.readUtf8()
            }
        } catch (ex: Exception) {
            // A failure while reading the body only drops httpMsg; the log and the returned model
            // still follow.
            null
        }
    }

    val baseData = ApiException.fromThrowable(e)
    val model = baseData.toResponse<T>()
    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to if (e is HttpException) e.code() else "",
            "code" to model.code,
            "msg" to model.msg,
            "httpMsg" to httpMsg,
            "type" to baseData.type.name,
            "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xTid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace,
        ),
        ignore = true
    )
    return model
}
