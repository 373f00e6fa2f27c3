/*
 * Loads a shop's SMS settings through the shop service and reports failures as a BaseModel rather
 * than an exception. Any thrown error other than cancellation is caught, a 401 may invalidate the
 * token, and the error is logged as phase 1 and converted by ApiException into the returned
 * response. A successful reply with a non-zero code is logged as phase 2 and passed back as is.
 * stackTrace is used only in log entries.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.shop.model.SmsSettingModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException

internal suspend fun ShopRepository.fetchSmsSetting(
    stackTrace: String,
    shopId: String,
): BaseModel<SmsSettingModel> {
    val response = try {
        // If NetworkUtils.isConnected() is false, the request is never sent: phase 0 is logged and the throw
        // reroutes into the catch below.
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
        shopApi.getSmsSetting(shopId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is HttpException && e.code() == 401) {
            // 检查Token是否刚刚刷新
            if (TokenManager.isRecentlyRefreshed()) {
                // Inside the recent-refresh window, a 401 that arrives while a retry is in
                // progress is logged and otherwise ignored.
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog(
                        "Exception",
                        mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace,
                        )
                    )
                } else {
                    // The token sent with the failed request, read from its Authorization header
                    // with "Bearer " stripped. It is null when the header is missing.
                    val oldToken =
                        e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                    val currentToken = TokenManager.getToken()
                    // Differing tokens mean the request went out before the refresh, so its 401 is
                    // ignored. Equal tokens mean the current token itself was rejected and gets
                    // invalidated.
                    if (oldToken != currentToken) {
                        NetLogger.writeLog(
                            "Exception",
                            mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace,
                            )
                        )
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                // Outside the refresh window, every 401 invalidates the token.
                TokenManager.invalidateToken()
            }
        }
        // 从错误响应中提取 x-tid
        val tid = (e as? HttpException)?.response()?.headers()?.get("x-tid")
        
        // 尝试读取 httpException 的响应体（最多 8192 字节）
        val httpMsg = (e as? HttpException)?.let { httpException ->
            try {
                httpException.response()?.errorBody()?.source()?.use { source ->
                    val buffer = Buffer()
                    val contentLength = httpException.response()?.errorBody()?.contentLength() ?: 0L
                    // Reads at most min(8192, length) bytes in one call. For example, 500 reads up
                    // to 500, 50000 is capped at 8192, and an unknown length of -1 falls back to
                    // 8192.
                    source.read(buffer, if (contentLength >= 0L) minOf(8192L, contentLength) else 8192L)
                    buffer.readUtf8()
                }
            } catch (readError: Exception) {
                null
            }
        }
    
        // 分类异常类型
        val apiException = ApiException.fromThrowable(e)

        // 生成友好错误消息
        val friendlyResponse = apiException.toResponse<SmsSettingModel>()
        // Phase 1 logs both the raw exception details and the friendly code and msg. xid uses
        // x-tid when present, else a new id.
        NetLogger.writeLog(
            "apiError",
            mapOf(
                "phase" to 1,
                "exception" to e::class.java.simpleName,
                "e.code" to ((e as? HttpException)?.code() ?: ""),
                "code" to friendlyResponse.code,
                "msg" to friendlyResponse.msg,
                "httpMsg" to httpMsg,
                "type" to apiException.type.name,
                "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
                "xid" to (tid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            ),
            ignore = true
        )

        // This early return makes the converted error the function's result.
        return friendlyResponse
    }
    // Code 0 means success. Any other code is logged with the server's reason and data, but the
    // response is returned for the caller to handle.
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
    return response
}
