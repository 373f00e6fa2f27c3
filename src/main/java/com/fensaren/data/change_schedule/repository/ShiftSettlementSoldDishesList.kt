/*
 * Requests the shift-settlement sold-dishes list and gives back a paged BaseModel even when the
 * request fails. Failures pass through a single catch block: 401 responses may invalidate the
 * stored token, up to 8 KB of the error body is kept for logging, and ApiException.from builds the
 * returned error model. Log entries carry a phase: 0 when the call is skipped, 1 for a thrown
 * error, 2 when the server answers with a non-zero code.
 */
package com.fensaren.data.change_schedule.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.change_schedule.model.ProductSkuModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import java.net.ConnectException
import kotlin.coroutines.cancellation.CancellationException
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException

/**
 * 结班已售菜品列表
 * @param stackTrace String
 * @param params Map<String, Any?>
 * @return BaseModel<BaseListModel<ProductSkuModel>>
 */
suspend fun ChangeScheduleRepository.shiftSettlementSoldDishesList(
    stackTrace: String,
    params: Map<String, Any?>
): BaseModel<BaseListModel<ProductSkuModel>> {
    val model = try {
        // When NetworkUtils.isConnected() returns false, no request is sent; after a phase-0 log entry, the
        // throw hands control to the catch block.
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 0,
                "msg" to "Network disconnect",
                "stackTrace" to stackTrace
            ), ignore = true)
            throw ConnectException("Network disconnect")
        }
        changeScheduleApi.shiftSettlementSoldDishesList(params)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        // 如果是401，需要按照本地401处理
        if (e is HttpException && e.code() == 401) {
            // A recent refresh means a 401 may belong to a request made with the old token, so the
            // token is not dropped blindly; with no recent refresh it is invalidated directly.
            if (TokenManager.isRecentlyRefreshed()) {
                if (TokenManager.isRetrying()) {
                    NetLogger.writeLog("Exception", mapOf(
                        "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                        "stackTrack" to stackTrace
                    ))
                } else {
                    // The token is read back from the failed request's Authorization header; if
                    // the request or header is absent the value is null and is treated as a
                    // different token.
                    val request = e.response()?.raw()?.request
                    val authHeader = request?.header("Authorization")
                    val tokenFromRequest = authHeader?.removePrefix("Bearer ")

                    // For example, a request signed before a refresh fails this check and is only
                    // logged, while a 401 for the current token clears it.
                    if (tokenFromRequest != TokenManager.getToken()) {
                        NetLogger.writeLog("Exception", mapOf(
                            "msg" to "宽限期内收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        ))
                    } else {
                        TokenManager.invalidateToken()
                    }
                }
            } else {
                TokenManager.invalidateToken()
            }
        }
        // 提取非200状态码的原始响应内容（用于记录到日志）
        val httpException = e as? HttpException
        val httpMsg = httpException?.let {
            try {
                val errorBody = it.response()?.errorBody()
                // 流式读取响应体
                errorBody?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    // Reads min(8192, length) bytes: 5000 reads 5000, 50000 reads 8192, and -1 for
                    // an unknown length reads 8192.
                    val contentLength = errorBody?.contentLength() ?: 0L
                    // 限制读取大小（最大读取8KB）
                    val readSize = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                    // read may return fewer bytes than asked, so the logged text can be cut short.
                    source.read(buffer, readSize)
                    buffer.readUtf8()
                }
            } catch (e: Exception) {
                // A read failure only drops httpMsg from the log.
                null
            }
        }

        val apiException = ApiException.fromThrowable(e)
        // Returning here skips the phase-2 check, so thrown errors are logged once.
        return apiException
            .toResponse<BaseListModel<ProductSkuModel>>()
            .also {
                /*
                 * API 调用失败（异常类型）
                 * 记录异常信息
                 */
                NetLogger.writeLog("apiError", mapOf(
                    "phase" to 1,
                    "exception" to e.javaClass.simpleName,
                    "e.code" to if (e is HttpException) e.code() else "",
                    "code" to it.code,
                    "msg" to it.msg,
                    "httpMsg" to httpMsg,
                    "type" to apiException.type.name,
                    "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
                    "xid" to (httpException?.response()?.headers()
                        ?.get("x-tid")
                        ?: IdGenerator.newId()),
                    "stackTrace" to stackTrace
                ), ignore = true)
            }
    }
    /*
     * API 调用成功但业务返回异常
     * 记录异常信息
     */
    if (model.code != 0) NetLogger.writeLog("apiError", mapOf(
        "phase" to 2,
        "code" to model.code,
        "msg" to model.msg,
        "reason" to model.reason,
        "data" to model.data,
        "xid" to (model.xid
            ?: IdGenerator.newId()),
        "stackTrace" to stackTrace
    ), ignore = true)
    // The model is returned whatever its code.
    return model
}
