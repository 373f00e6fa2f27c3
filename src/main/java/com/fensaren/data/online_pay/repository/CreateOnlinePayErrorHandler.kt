/*
 * Wraps the create-online-pay API call so the caller gets a BaseModel<CreateOnlinePayModel> rather
 * than an exception. A response returned by the API passes through a trailing apply that logs
 * phase 2 when its code is non-zero. A thrown error is caught instead: on a 401 it may invalidate
 * the shared TokenManager token, it is logged as phase 1, and ApiException converts it into the
 * error model that is returned.
 */
package com.fensaren.data.online_pay.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.online_pay.model.CreateOnlinePayModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException

suspend fun OnlinePayRepository.createOnlinePayErrorHandler(
    stackTrace: String,
    params: Map<String, @JvmSuppressWildcards Any>
): BaseModel<CreateOnlinePayModel> {
    return try {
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
            // The throw lands in the catch below, so this early exit gets the same 401 check,
            // logging and conversion as a failed request instead of escaping to the caller.
            throw ConnectException("Network disconnect")
        }
        onlinePayApi.createOnlinePay(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException && e.code() == 401) {
            // Within the refresh grace period a 401 may come from a request sent before the
            // refresh. The token is then only invalidated when that request carried the current
            // token. Outside the period every 401 invalidates it.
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

                    // Example: a request sent with token A fails after a refresh issued B, so A !=
                    // B and the 401 is only logged. A missing Authorization header yields null,
                    // which is ignored the same way unless getToken() is also null.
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
                    // Caps the read: a 300-byte body reads 300 bytes, a 20000-byte body reads
                    // 8192, and an unknown length of -1 also reads up to 8192. One read call may
                    // return fewer bytes, and any failure while reading leaves httpMessage null.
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
        // The explicit return below exits the function from inside catch, so this model skips the
        // trailing apply. Phase 2 therefore only logs responses the API itself returned, and when
        // x-tid is missing the phase 1 log uses a generated id.
        val convertErrorResponse = apiException.toResponse<CreateOnlinePayModel>()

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
