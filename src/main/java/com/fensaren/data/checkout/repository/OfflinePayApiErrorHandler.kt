/*
 * Uploads an offline payment transaction and (unless cancelled) always returns a BaseModel, so
 * callers never need to catch an exception. The request map is built from fixed fields plus
 * optional ones, which are added only when present. If NetworkUtils.isConnected() is false, the
 * call logs a phase 0 entry and throws into its own catch. Any thrown error goes through
 * handleOfflinePayError, which handles 401 token invalidation, logs a phase 1 entry with the x-tid
 * header and up to 8 KiB of the error body, and returns ApiException.toResponse(). A completed call
 * with a non-zero code is logged as phase 2 and returned as is.
 */
package com.fensaren.data.checkout.repository

import retrofit2.Response
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.GsonUtils
import com.fensaren.data.checkout.model.CheckoutOfflinePayResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import retrofit2.HttpException
import kotlin.coroutines.cancellation.CancellationException

/**
 * 上传离线交易
 * */
suspend fun CheckoutRepository.offlinePayApiErrorHandler(
    stackTrace: String,
    amount: Long,
    paymentId: String,
    paymentChannel: String,
    currency: String,
    innerCheckoutData: Map<*, *>,
    shopId: String,
    isLastCheckout: Boolean,
    accountNo: String,
    deviceId: String?,
    paymentMethod: String,
    tipsAmount: Long?,
    commissionFeeAmount: Long?,
    commissionFeeName: String?,
    edcType: String?,
    paymentRecordId: String?
): BaseModel<CheckoutOfflinePayResultModel> {
    val response = try {
        if (NetworkUtils.isConnected()) {
            // The map is typed String to Any? so that Long, Boolean and String values can sit
            // together. device_type is always "tablet".
            val params = mutableMapOf<String, Any?>(
                "amount" to amount,
                "payment_id" to paymentId,
                "payment_channel" to paymentChannel,
                "currency" to currency,
                "inner_checkout_data" to GsonUtils.toJson(innerCheckoutData),
                "shop_id" to shopId,
                "is_last_checkout" to isLastCheckout,
                "device_type" to "tablet"
            ).apply {
                // Only one identifier is sent, and account_no wins. For example, account "A1" with
                // device "D9" sends only account_no. A blank account with device "D9" sends
                // device_id, and if both are blank, neither is sent.
                if (accountNo.isNotBlank()) {
                    put("account_no", accountNo)
                } else if (deviceId != null && deviceId.isNotBlank()) {
                    put("device_id", deviceId)
                }
            }

            // Each optional field is added only when it has a value. A blank paymentMethod and
            // null amounts or names are left out, but an empty commissionFeeName or edcType is
            // still sent.
            if (paymentMethod.isNotBlank()) {
                params["payment_method"] = paymentMethod
            }
            if (tipsAmount != null) {
                params["tips_amount"] = tipsAmount
            }
            if (commissionFeeAmount != null) {
                params["commission_fee_amount"] = commissionFeeAmount
            }
            if (commissionFeeName != null) {
                params["commission_fee_name"] = commissionFeeName
            }
            if (edcType != null) {
                params["edc_type"] = edcType
            }
            // Unlike the null checks above, an empty paymentRecordId is also left out.
            if (!paymentRecordId.isNullOrEmpty()) {
                params["payment_record_id"] = paymentRecordId
            }

            ghlPayApi.offlinePay(params)
        } else {
            // The offline branch logs first and then throws, so the catch at the end handles it
            // and returns the same kind of error response as a network failure.
            NetLogger.writeLog(
                "apiError",
                mapOf(
                    "phase" to 0,
                    "msg" to "Network disconnect",
                    "stackTrace" to stackTrace
                ),
                ignore = true,
            )
            throw java.net.ConnectException("Network disconnect")
        }
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        return handleOfflinePayError(e, stackTrace)
    }

    // A non-zero code from a completed upload is logged with its reason and data, then returned so
    // the caller can act on it.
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

/**
 * All thrown errors end here and become a BaseModel. On a 401, the token is invalidated unless it
 * was refreshed recently and either a retry is running or the request carried an older token.
 */
private fun handleOfflinePayError(e: Throwable, stackTrace: String): BaseModel<CheckoutOfflinePayResultModel> {
    if (e is HttpException && e.code() == 401) {
        if (TokenManager.isRecentlyRefreshed()) {
            if (TokenManager.isRetrying()) {
                NetLogger.writeLog("Exception", mapOf("msg" to "PIN登录进行中收到旧请求的401，已忽略", "stackTrack" to stackTrace))
            } else {
                // If the request sent a different token than the current one, the 401 answers a
                // stale request and is only logged.
                val requestAuthorization = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                if (requestAuthorization != TokenManager.getToken()) {
                    NetLogger.writeLog("Exception", mapOf("msg" to "宽限期内收到旧请求的401，已忽略", "stackTrack" to stackTrace))
                } else {
                    TokenManager.invalidateToken()
                }
            }
        } else {
            TokenManager.invalidateToken()
        }
    }

    // The header id and body text exist only for HttpException. Other failures log a null httpMsg
    // and a generated xid.
    var httpMsg: String? = null
    var xTid: String? = null
    if (e is HttpException) {
        xTid = e.response()?.headers()?.get("x-tid")
        httpMsg = readOfflinePayErrorBody(e)
    }
    // The same ApiException supplies both the returned response and the logged type name, so the
    // log matches what the caller receives.
    val apiException = ApiException.fromThrowable(e)
    val response = apiException.toResponse<CheckoutOfflinePayResultModel>()
    NetLogger.writeLog(
        "apiError",
        mapOf(
            "phase" to 1,
            "exception" to e::class.java.simpleName,
            "e.code" to (if (e is HttpException) e.code() else ""),
            "code" to response.code,
            "msg" to response.msg,
            "httpMsg" to httpMsg,
            "type" to apiException.type.name,
            "cause" to (e.cause?.let { it::class.java.simpleName } ?: "null"),
            "xid" to (xTid ?: IdGenerator.newId()),
            "stackTrace" to stackTrace
        ),
        ignore = true
    )
    return response
}

/**
 * Reads at most 8 KiB of the error body and closes the source afterwards. Any read error gives
 * null so that logging can continue.
 */
private fun readOfflinePayErrorBody(e: HttpException): String? {
    return try {
        val source = e.response()?.errorBody()?.source() ?: return null
        source.use { _ ->
            val buffer = okio.Buffer()
            // Reads at most 8 KiB of the error body
            val maxBytes = e.response()?.errorBody()?.contentLength()?.let {
                // For example, a 5000-byte body reads 5000 bytes, and an unknown length (-1) reads
                // up to 8192.
                if (it >= 0) minOf(8192L, it) else 8192L
            } ?: 0L
            source.read(buffer, maxBytes)
            buffer.readUtf8()
        }
    } catch (ex: Exception) {
        null
    }
}
