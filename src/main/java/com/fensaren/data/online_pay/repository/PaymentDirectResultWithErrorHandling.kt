/*
 * Runs the payment-direct-result query through OnlinePayRepository and returns a BaseModel; only a
 * cancellation is rethrown.
 * It logs to NetLogger in phases: phase 0 when NetworkUtils.isConnected() is false before the request, phase
 * 1 for any thrown error, and phase 2 for a returned model whose code is not 0. A 401 also updates
 * TokenManager, which invalidates the token unless a recent refresh marks the 401 as belonging to
 * an older request. stackTrace is copied into every log entry.
 */
package com.fensaren.data.online_pay.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.online_pay.model.PaymentDirectResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import okio.Buffer
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.min
import java.net.ConnectException

suspend fun paymentDirectResultWithErrorHandling(
    stackTrace: String,
    repository: OnlinePayRepository,
    orderId: String,
    shopId: String,
    preCheckoutId: String
): BaseModel<PaymentDirectResultModel> {
    return try {
        // Throwing sends this case into the catch block, so it gets phase 1 logging and an
        // ApiException-built response like any failed request.
        if (NetworkUtils.isConnected().not()) {
            NetLogger.writeLog(
                "apiError",
                mapOf("phase" to 0, "msg" to "Network disconnect", "stackTrace" to stackTrace),
                ignore = true
            )
            throw ConnectException("Network disconnect")
        }
        val params = mapOf("order_id" to orderId, "shop_id" to shopId, "pre_checkout_id" to preCheckoutId)
        repository.onlinePayApi.queryPaymentDirectResult(params)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        val httpException = e as? HttpException
        if (httpException != null) {
            // 处理401 Unauthorized错误
            if (httpException.code() == 401) {
                // Outside the refresh window every 401 invalidates the token. Inside it, a 401
                // only does so when there is no retry and its request carried the current token.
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
                        // This is read from the failed request itself. With no response or header
                        // the value is null, which counts as an older token unless getToken() also
                        // returns null.
                        val tokenWithXid = httpException.response()?.raw()?.request?.header("Authorization")
                        val clientToken = tokenWithXid?.let { it.removePrefix("Bearer ") }
                        // 401 of a request sent with an older token is ignored
                        if (clientToken != TokenManager.getToken()) {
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
        }
        // For non-HTTP errors these are all null, so httpMsg is null and e.code is logged as an
        // empty string.
        val httpResponse = httpException?.response()
        val xid = httpResponse?.headers()?.get("x-tid")
        val errBody = httpResponse?.errorBody()
        // Reads at most 8 KB of the error body for logging
        val httpMsg = try {
            errBody?.source()?.use { source ->
                val buffer = Buffer()
                val contentLength = errBody.contentLength()
                // A negative contentLength means the length is unknown, so the 8192-byte cap
                // applies; a 500-byte body asks for 500. Any read error leaves httpMsg null rather
                // than failing the handler.
                source.read(buffer, if (contentLength >= 0) min(8 * 1024L, contentLength) else 8 * 1024L)
                buffer.readUtf8()
            }
        } catch (e: Exception) {
            null
        }
        val exception = ApiException.fromThrowable(e)
        val errorResponse = exception.toResponse<PaymentDirectResultModel>()
        // Without an x-tid header, a generated id is logged instead, so every entry still has an
        // xid.
        val params = mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to (httpException?.code() ?: ""),
            "code" to errorResponse.code,
            "msg" to errorResponse.msg,
            "httpMsg" to httpMsg,
            "type" to exception.type.name,
            "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
            "xid" to (xid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        )
        NetLogger.writeLog(
            "apiError",
            params,
            ignore = true
        )
        // This return exits the function, so the also block never sees caught errors and phase 2
        // covers only models the API returned.
        return errorResponse
    }.also {
        if (it.code != 0) {
            val params = mapOf(
                "phase" to 2,
                "code" to it.code,
                "msg" to it.msg,
                "reason" to it.reason,
                "data" to it.data,
                "xid" to (it.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace
            )
            NetLogger.writeLog(
                "apiError",
                params,
                ignore = true
            )
        }
    }
}
