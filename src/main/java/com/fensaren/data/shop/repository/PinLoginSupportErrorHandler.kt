/*
 * Fetches PIN login support data for a shop through shopApi and (unless cancelled) always returns a
 * BaseModel, converting any thrown failure into an error model rather than rethrowing it. Failures
 * are logged in phases: phase 0 before the call when NetworkUtils.isConnected() is false, phase 1
 * in the catch for any Throwable, and phase 2 in the trailing let for a returned model with a
 * non-zero code. A 401 also consults TokenManager's shared state to decide whether the stored token
 * is invalidated.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.shop.model.PinLoginSupportModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.math.min
import kotlin.coroutines.cancellation.CancellationException

/**
 * 请求 PIN 登录支持信息，并处理和上报 API 错误
 */
suspend fun ShopRepository.getPinLoginSupportWithErrorHandler(
    shopId: String,
    stackTrace: String
): BaseModel<PinLoginSupportModel> {


    // The catch block leaves through its own return, so only a model that the service returned
    // reaches the let below.
    return try {
        // 检查网络连接
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace,
                ),
                ignore = true
            )
            // Throwing sends the offline case through the same catch handling and phase 1 log as a
            // real HTTP failure.
            throw ConnectException("Network disconnect")
        }

        // 调用 API 服务
        shopApi.getPinLoginSupport(shopId)

    } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        // HTTP 错误时的 xid 与错误消息
        var xid: String? = null
        var httpErrorMessage: String? = null

        // 提取 xid 从响应头
        if (throwable is HttpException) {
            // 处理401
            if (throwable.code() == 401) {
                // Inside the recent-refresh window a 401 may come from a request sent with an
                // older token, so the token is cleared only if the failing request carried the
                // current one; outside the window any 401 clears it.
                if (TokenManager.isRecentlyRefreshed()){

                    if (TokenManager.isRetrying()) {

                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            )
                        )

                    } else{
                        // 获取当前请求的Token
                        val currentRequest = throwable.response()?.raw()?.request
                        // Without an Authorization header this is null, so unless getToken() also
                        // returns null the 401 is logged and ignored.
                        val requestToken = currentRequest?.header("Authorization")
                            ?.removePrefix("Bearer ")

                        if (requestToken != TokenManager.getToken()) {

                            NetLogger.writeLog(
                                "Exception",
                                mapOf(
                                    "msg" to "宽限期内收到旧请求的401，已忽略",
                                    "stackTrack" to stackTrace
                                )
                            )

                        } else {
                            // 确认是当前请求的401，才清除Token
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    // 已过宽限期，正常清除Token
                    TokenManager.invalidateToken()
                }
            }
            // The x-tid header becomes the logged xid; the phase 1 log falls back to
            // IdGenerator.newId() when the header is missing.
            xid = throwable.response()?.headers()?.get("x-tid")

            // 提取 HTTP 错误消息
            try {
                httpErrorMessage = throwable.response()?.errorBody()?.source()?.use {
                    val buffer = Buffer()
                    val length = throwable.response()?.errorBody()?.contentLength() ?: 0L
                    // Requests at most 8 KiB: a length of 300 asks for 300 bytes, 20000 is capped
                    // at 8192, and an unknown length of -1 asks for 8192; a failed read leaves
                    // httpErrorMessage null.
                    it.read(buffer, if (length >= 0) min(8 * 1024L, length) else 8 * 1024L)
                    buffer.readUtf8()
                }
            } catch (_: Exception) {
                // 忽略读取错误
            }
        }

        // 构建错误响应
        val exception = ApiException.fromThrowable(throwable)
        val errorResponse = exception.toResponse<PinLoginSupportModel>()

        // 记录日志
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to throwable.javaClass.simpleName,
                "e.code" to (if (throwable is HttpException) throwable.code() else ""),
                "code" to errorResponse.code,
                "msg" to errorResponse.msg,
                "httpMsg" to httpErrorMessage,
                "type" to exception.type.name,
                "cause" to (throwable.cause?.javaClass?.simpleName ?: "null"),
                "xid" to (xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )

        // 返回错误响应
        return errorResponse

    }.let { response ->
        // 处理业务错误（当code != 0时）
        if (response.code != 0) {
            // A code of 0 means success and is not logged.
            NetLogger.writeLog(
                "apiError",
                mapOf(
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
        response
    }
}
