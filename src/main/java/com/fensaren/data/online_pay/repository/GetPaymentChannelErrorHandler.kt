/*
 * Calls getPaymentChannels with the shop id, channel type and language and turns every outcome
 * other than cancellation into a BaseModel<BaseListModel<PaymentChannelModel>>, so callers never
 * see an exception. Errors take the catch path. There a 401 may invalidate the TokenManager token,
 * the failure is logged as phase 1 with the x-tid header or a generated id, and ApiException builds
 * the returned error model. Only responses the API itself returned reach the trailing apply, which
 * logs phase 2 for a non-zero code.
 */
package com.fensaren.data.online_pay.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.online_pay.model.PaymentChannelModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException

suspend fun OnlinePayRepository.getPaymentChannelErrorHandler(
    stackTrace: String,
    shopId: String,
    channelType: String,
    language: String
): BaseModel<BaseListModel<PaymentChannelModel>> {
    return try {
        // When NetworkUtils.isConnected() returns false, a phase 0 entry is written and a
        // ConnectException is thrown. The catch below handles it like any other failure rather than
        // letting it reach the caller.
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
        onlinePayApi.getPaymentChannels(shopId, channelType, language)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException && e.code() == 401) {
            // A recent refresh means this 401 may belong to a request that left with the old
            // token. While TokenManager.isRetrying() is true the 401 is only logged; otherwise the
            // request's own token decides. Without a recent refresh the token is invalidated at
            // once.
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
                    // 获取当前请求的 token 来转态 401 失败的接口
                    // 跟 TokenManager.getToken() 比较是不是同一个
                    // 相同才走重新授权的逻辑
                    // 不同就打印一个日志忽略
                    val currentRequestToken = e.response()
                        ?.raw()
                        ?.request
                        ?.header("Authorization")
                        ?.removePrefix("Bearer ")

                    // The header value without the Bearer prefix is compared with the current
                    // token. An old token X against a new token Y is logged and dropped, while a
                    // match means the current token itself was refused, so it is invalidated.
                    if (currentRequestToken != TokenManager.getToken()) {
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
                TokenManager.invalidateToken()
            }
        }

        // 获取 x-tid
        val xTid = if (e is HttpException) {
            // Only HTTP errors carry response headers; other throwables leave xTid null and the
            // log falls back to IdGenerator.
            e.response()?.headers()?.get("x-tid")
        } else {
            null
        }
        // 获取 HTTP 原始错误信息
        val httpMessage = if (e is HttpException) {
            try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    val length = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most min(contentLength, 8192) bytes: 100 reads 100, 50000 reads
                    // 8192, and -1 for an unknown length reads up to 8192. Read failures make
                    // httpMessage null.
                    val maxLength = if (length >= 0) minOf(length, 8192L) else 8192L
                    source.read(buffer, maxLength)
                    buffer.readUtf8()
                }
            } catch (ex: Exception){
                null
            }
        } else {
            null
        }

        // 尝试获取 ErrorResponse 解析
        val apiException = ApiException.fromThrowable(e)
        // The explicit return that follows exits the function from inside catch, so this error
        // model skips the apply step and is logged once, as phase 1.
        val convertErrorResponse = apiException.toResponse<BaseListModel<PaymentChannelModel>>()

        // 打印日志
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to if (e is HttpException) e.code() else "",
                "code" to convertErrorResponse.code,
                "msg" to convertErrorResponse.msg,
                "httpMsg" to httpMessage,
                "type" to apiException.type.name,
                "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xTid ?: IdGenerator.newId()),
                "stackTrace" to (stackTrace)
            ),
            ignore = true,
        )
        // 返回错误响应
        return convertErrorResponse
    } .apply {
        // 检查返回的业务code
        if (this.code != 0) {
            // 业务错误也要打印
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 2,
                    "code" to this.code,
                    "msg" to this.msg,
                    "reason" to this.reason,
                    "data" to this.data,
                    "xid" to (xid ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace

                ),
                ignore = true
            )
        }
    }
}
