/*
 * Guards the getPaymentConfiguration call so it (unless cancelled) always yields a
 * BaseModel<PaymentConfigurationModel>. It first logs phase 0 and throws a ConnectException if the
 * check at the top fails, so that case is handled by the catch. A reply with a non-zero code is
 * logged as phase 2 and returned as is. Thrown errors go through 401 token handling, then
 * ApiException builds the returned error model, which is logged as phase 1.
 */
package com.fensaren.data.shop.repository

import com.blankj.utilcode.util.NetworkUtils
import java.net.ConnectException
import com.fensaren.data.shop.model.PaymentConfigurationModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 获取支付方式 接口异常捕获封装
 */
suspend fun paymentConfigurationApiErrorHandler(
    stackTrace: String,
    repository: ShopRepository,
    shopId: String
): BaseModel<PaymentConfigurationModel> {
    return try {
        if (!NetworkUtils.isConnected()) {
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace
            ), ignore = true)
            // Raised inside the try so the catch turns it into an error model; a ConnectException
            // bypasses the 401 branch.
            throw ConnectException("Network disconnect")
        }
        val result = repository.shopApi.getPaymentConfiguration(shopId)
        if (result.code != 0) {
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 2, "code" to result.code, "msg" to result.msg,
                "reason" to result.reason, "data" to result.data,
                "xid" to (result.xid ?: IdGenerator.newId()), "stackTrace" to stackTrace
            ), ignore = true)
        }
        // Returned even when code is non-zero; only the log above marks the failure.
        result
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        var traceId: String? = null
        var errorBody: String? = null
        if (e is HttpException) {
            if (e.code() == 401) {
                // Inside the recent-refresh window a 401 does not invalidate the token while a
                // retry is running, or if the request's bearer token differs from the current one.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog("Exception", mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace
                        ))
                    } else {
                        val bearerToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        val currentToken = TokenManager.getToken()
                        if (bearerToken != currentToken) {
                            NetLogger.writeLog("Exception", mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace
                            ))
                        } else {
                            // Reached only when the rejected request used the current token, so
                            // that token is dropped.
                            TokenManager.invalidateToken()
                        }
                    }
                } else {
                    TokenManager.invalidateToken()
                }
            }
            traceId = e.response()?.headers()?.get("x-tid")
            errorBody = try {
                e.response()?.errorBody()?.source()?.use { source ->
                    val buffer = okio.Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // Byte cap is min(8192, contentLength) for a known length, 8192 when the
                    // length is -1.
                    source.read(buffer, if (contentLength >= 0) minOf(8 * 1024L, contentLength) else 8 * 1024L)
                    buffer.readUtf8()
                }
            } catch (_: Exception) { null }
        }
        val exception = ApiException.fromThrowable(e)
        val errorModel = exception.toResponse<PaymentConfigurationModel>()
        // traceId falls back to a generated id, and e.code is empty for non-HTTP throwables.
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 1, "exception" to e.javaClass.simpleName,
            "e.code" to if (e is HttpException) e.code() else "",
            "code" to errorModel.code, "msg" to errorModel.msg, "httpMsg" to errorBody,
            "type" to exception.type.name, "cause" to (e.cause?.javaClass?.simpleName ?: "null"),
            "xid" to (traceId ?: IdGenerator.newId()), "stackTrace" to stackTrace
        ), ignore = true)
        errorModel
    }
}
