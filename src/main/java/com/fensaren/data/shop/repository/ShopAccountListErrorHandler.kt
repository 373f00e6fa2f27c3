/*
 * Loads a shop's account list via shopApi.getShopAccounts and never throws to the caller except on
 * cancellation: every Throwable is turned into a BaseModel built by ApiException. Phase 0 is logged
 * when NetworkUtils.isConnected() is false before any request, phase 1 for each caught failure, and
 * phase 2 when the service itself answers with a non-zero code. On an HTTP 401 the shared
 * TokenManager state decides whether the current token is invalidated or the error ignored.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.shop.model.ShopAccountListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.math.min
import kotlin.coroutines.cancellation.CancellationException

suspend fun ShopRepository.getShopAccountListWithErrorHandler(
    shopId: String,
    stackTrace: String
): BaseModel<ShopAccountListModel> {


    // Only a normal service result flows into the let; the catch path returns early, so its error
    // model skips the phase 2 log.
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
            // The ConnectException lets the offline case share the
            // catch path below.
            throw ConnectException("Network disconnect")
        }

        // 调用 API 服务
        shopApi.getShopAccounts(shopId)

    } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
        // HTTP 错误时的 xid 与错误消息
        var xid: String? = null
        var httpErrorMessage: String? = null

        // 提取 xid 从响应头
        if (throwable is HttpException) {
            // 处理401
            if (throwable.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()){

                    // A 401 that arrives inside the refresh window while TokenManager.isRetrying()
                    // is set is logged and leaves the token in place.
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
                        val requestToken = currentRequest?.header("Authorization")
                            ?.removePrefix("Bearer ")

                        // The Bearer prefix is stripped so the header value compares directly with
                        // the stored token; a mismatch, including a missing header, is logged and
                        // ignored rather than clearing the token.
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
            // The x-tid value from the error response headers is preferred as the log's xid.
            xid = throwable.response()?.headers()?.get("x-tid")

            // 提取 HTTP 错误消息
            try {
                httpErrorMessage = throwable.response()?.errorBody()?.source()?.use {
                    val buffer = Buffer()
                    val length = throwable.response()?.errorBody()?.contentLength() ?: 0L
                    // The read is capped at 8 KiB: contentLength 500 requests 500 bytes, 10000
                    // requests 8192, and an unknown length of -1 also requests 8192, so a large
                    // body is truncated; use closes the source afterwards.
                    it.read(buffer, if (length >= 0) min(8 * 1024L, length) else 8 * 1024L)
                    buffer.readUtf8()
                }
            } catch (_: Exception) {
                // 忽略读取错误
            }
        }

        // 构建错误响应
        val exception = ApiException.fromThrowable(throwable)
        // The code and msg of this model are logged as phase 1 and returned unchanged to the
        // caller.
        val errorResponse = exception.toResponse<ShopAccountListModel>()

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
