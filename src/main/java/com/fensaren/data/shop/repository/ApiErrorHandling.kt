/*
 * Converts any failure from a shop API call into an error BaseModel, keeping token state and the
 * uploaded error log consistent. A 401 either invalidates the token or is only logged, depending
 * on TokenManager's recent-refresh and retry flags. Any HttpException also contributes its x-tid
 * header and part of its error body to the phase 1 log.
 */
package com.fensaren.data.shop.repository

import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal fun <T> Throwable.handleApiError(stackTrace: String): BaseModel<T> {
    var xTid: String? = null
    var httpMsg: String? = null
    if (this is HttpException) {
        if (this.code() == 401) {
            // Outside the recent-refresh window every 401 invalidates the token directly.
            if (TokenManager.isRecentlyRefreshed()) {
                // While a retry is in progress, the 401 is only logged and the token is left as it
                // is.
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
                    // This is null when there is no raw response or no Authorization header, and
                    // then it matches only if getToken() is also null.
                    val token = this.response()?.raw()?.request?.header("Authorization")
                        ?.let { it.removePrefix("Bearer ") }
                    // 宽限期内，仅当请求携带的是当前token时才使其失效
                    if (token == TokenManager.getToken()) {
                        TokenManager.invalidateToken()
                    } else {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                        )
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        xTid = this.response()?.headers()?.get("x-tid")
        // The read below is a single call bounded by the body's contentLength or by this cap,
        // whichever is smaller, so longer bodies are truncated. An unknown length of -1 falls back
        // to the cap.
        val maxBodySize = 8_192L // read at most 8 KB of the error body
        httpMsg = try {
            val responseBody = this.response()?.errorBody()
            responseBody?.source()?.use { source ->
                val buffer = Buffer()
                source.read(
                    buffer,
                    if (responseBody.contentLength() >= 0) minOf(maxBodySize, responseBody.contentLength()) else maxBodySize
                )
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            // A failure while reading only leaves httpMsg null, and the error model is still
            // built.
            null
        }
    }
    val apiException = ApiException.fromThrowable(this)
    val retModel: BaseModel<T> = apiException.toResponse()

    // xid falls back to a generated id when there is no x-tid header or the throwable is not an
    // HttpException, and e.code is then empty.
    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to this.javaClass.simpleName,
            "e.code" to if (this is HttpException) this.code() else "",
            "code" to retModel.code,
            "msg" to retModel.msg,
            "httpMsg" to httpMsg,
            "type" to apiException.type.name,
            "cause" to (this.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (xTid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ),
        ignore = true
    )
    return retModel
}
