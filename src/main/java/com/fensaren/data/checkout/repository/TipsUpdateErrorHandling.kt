/*
 * Records a tip amount for a checkout via checkoutApi.updateOrderTips, wrapped in the same network
 * gate, logging and error-to-response conversion as the split checkout path. The caller's payment
 * method is normalised into the request before sending, and a non-zero result code is logged as
 * phase 2 but returned as is. Failures other than coroutine cancellation are caught, trigger token
 * invalidation on a 401 outside the recent-refresh conditions, and return the response built by
 * ApiException.toResponse(). Callers therefore inspect the code rather than catching exceptions.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * tips更新结果包装操作（附带网络检查和异常捕获处理）
 */
internal suspend fun CheckoutRepository.tipsUpdateWithErrorHandling(
    stackTrace: String,
    amount: Long,
    checkoutRecordId: String?,
    shopId: String,
    paymentMethod: String,
    transactionId: String?,
): BaseModel<Any> {
    try {
        // Logging phase 0 and then throwing means a lost connection produces two apiError entries:
        // this one and the phase 1 entry written by the catch block.
        if (!NetworkUtils.isConnected()){
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 0,
                "msg" to "Network disconnect",
                "stackTrace" to stackTrace,
            ), ignore = true)
            throw java.net.ConnectException("Network disconnect")
        }
        
        // 构建请求参数
        val request = mutableMapOf(
            "amount" to amount,
            "checkout_record_id" to checkoutRecordId,
            "shop_id" to shopId
        ).apply {
            // Only "cash" and "non_cash" are sent directly; any other value is treated as a
            // third-party method. For example, "card" becomes payment_method =
            // "third_party_payment" with sub_payment_method = "card".
            when (paymentMethod) {
                "cash", "non_cash" -> {
                    this["payment_method"] = paymentMethod
                }
                else -> {
                    this["payment_method"] = "third_party_payment"
                    this["sub_payment_method"] = paymentMethod
                }
            }
            // transaction_id is omitted when null or blank, while checkout_record_id is sent even
            // when null.
            if (!transactionId.isNullOrBlank()) {
                this["transaction_id"] = transactionId
            }
        }

        val response = checkoutApi.updateOrderTips(request)
        if (response.code != 0){
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 2,
                "code" to response.code,
                "msg" to response.msg,
                "reason" to response.reason,
                "data" to response.data,
                "xid" to (response.xid ?: IdGenerator.newId()),
                "stackTrace" to stackTrace,
            ), ignore = true)
        }
        return response
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        val (tid, httpMsg) = if (e is HttpException) {
            if (e.code() == 401) {
                if (TokenManager.isRecentlyRefreshed()) {
                    // While retrying, a 401 is logged under Exception and dropped without reading
                    // the request header or touching the stored token.
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog("Exception", mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        ))
                    } else {
                        // If the header cannot be read, currentToken is null; it then differs from
                        // any non-null stored token, so the 401 is ignored.
                        val currentToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        if (currentToken != TokenManager.getToken()) {
                            NetLogger.writeLog("Exception", mapOf(
                                "msg" to "宽限期内收到旧请求的401，已忽略",
                                "stackTrack" to stackTrace
                            ))
                        } else {
                            TokenManager.invalidateToken()
                        }
                    }
                } else TokenManager.invalidateToken()
            }
            // The x-tid value becomes the xid of the phase 1 log, replaced by a generated id when
            // the header is missing or the exception is not HTTP.
            val xTid = e.response()?.headers()?.get("x-tid")
            // 尝试读取response的body也作为额外日志
            val httpMsg = try {
                e.response()?.errorBody()?.source()?.use { src ->
                    val buf = okio.Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // A declared length of 0 reads nothing, so httpMsg becomes an empty string; a
                    // length of 5000 reads up to 5000 bytes.
                    val peekLimit = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                    src.read(buf, peekLimit)
                    buf.readUtf8()
                }
            } catch (e: Exception) {
                null
            }
            xTid to httpMsg
        } else null to null
        val exception = com.fensaren.project_common.net.ApiException.fromThrowable(e)
        val response = exception.toResponse<Any>()
        // Phase 1 marks a thrown error, as opposed to phase 0 for the network gate and phase 2 for
        // a non-zero server code.
        NetLogger.writeLog("apiError", mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to if (e is HttpException) e.code() else "",
            "code" to response.code,
            "msg" to response.msg,
            "httpMsg" to httpMsg,
            "type" to exception.type.name,
            "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
            "xid" to (tid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace,
        ), ignore = true)
        return response
    }
}
