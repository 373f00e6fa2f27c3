/*
 * Fetches the online payment channels for the given request parameters and returns a BaseModel on
 * every path, success or failure. The flow matches the e-invoice settings call. The network check
 * and the service call run inside one try block. Any error other than cancellation, including the
 * one thrown when offline, is turned into a response by ApiException. Each failure is logged once
 * with a phase marker, and 401s may invalidate the token held by TokenManager.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.OnlinePaymentChannelResp
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

/** 获取在线支付方式 */
suspend fun ShopRepository.getOnlinePaymentChannelsApi(
    stackTrace: String,
    params: Map<String, Any>
): BaseModel<OnlinePaymentChannelResp> {
    try {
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
            // Throwing here sends the offline case through the same conversion and logging as a
            // real HTTP failure, after the phase 0 entry above.
            throw ConnectException("Network disconnect")
        }
        val response = shopApi.getOnlinePaymentChannels(params)
        // The server's business error is not turned into an exception. The caller still receives
        // the original response and must check its code.
        if (response.code != 0) {
            NetLogger.writeLog(
                "apiError", mapOf(
                    "phase" to 2,
                    "code" to response.code,
                    "msg" to response.msg,
                    "reason" to response.reason,
                    "data" to response.data,
                    "xid" to (response.xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ),
                ignore = true
            )
        }
        return response
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 401处理
        (e as? HttpException)?.takeIf { it.code() == 401 }?.let {
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    // PIN登录进行中允许的场景，忽略401
                    NetLogger.writeLog(
                        "Exception",
                        mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace)
                    )
                } else {
                    // This token is compared with the current one. A mismatch means the request
                    // was sent before the latest refresh, so its 401 says nothing about the new
                    // token. A missing header gives null, which also counts as a mismatch whenever
                    // a current token exists.
                    val requestToken = it.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    if (requestToken != TokenManager.getToken()) {
                        // 宽限期内允许的场景，忽略401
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
        // The server's x-tid is preferred as the log correlation id. Without it, or for non-HTTP
        // errors, a generated id is logged instead.
        val xid = if (e is HttpException) {
            e.response()?.headers()?.get("x-tid")
        } else null
        // Only the first part of the error body is read, for logging. Any failure while reading
        // leaves httpMsg null and does not change the returned response.
        val httpMsg = if (e is HttpException) {
            try {
                e.response()?.errorBody()?.let { body ->
                    val source = body.source()
                    source.use {
                        val buffer = Buffer()
                        val contentLength = body.contentLength()
                        // 未知长度时（-1）按最大读取量处理
                        val peekBytes = if (contentLength >= 0L) minOf(8 * 1024L, contentLength) else 8 * 1024L
                        // read may return fewer bytes than requested. Only what arrived is
                        // decoded, and use closes the source even if decoding fails.
                        source.read(buffer, peekBytes)
                        buffer.readUtf8()
                    }
                }
            } catch (ignored: Exception) {
                null
            }
        } else null
        val apiException = ApiException.fromThrowable(e)
        val resp: BaseModel<OnlinePaymentChannelResp> = apiException.toResponse()
        // The cause is logged by class name only, and the string "null" is used when there is no
        // cause.
        NetLogger.writeLog(
            "apiError", mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to (if (e is HttpException) e.code() else ""),
                "code" to resp.code,
                "msg" to resp.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )
        return resp
    }
}
