/*
 * Sends a split-checkout request through checkoutApi and returns a BaseModel in every handled case
 * instead of letting errors propagate. It first gates on NetworkUtils.isConnected(), then builds the request
 * map, calls checkoutApi.splitCheckout, and logs any non-zero business code before returning the
 * server response. Every throwable but coroutine cancellation lands in one catch block, including
 * the one thrown by the gate. That block may invalidate the stored token on a 401, collects an
 * x-tid value and a capped body excerpt, and converts the error through ApiException into the
 * returned model. The caller's stackTrace string is attached to each log entry.
 */
package com.fensaren.data.checkout.repository

import com.blankj.utilcode.util.NetworkUtils
import com.fensaren.data.checkout.model.AdditionalCostsListModel
import com.fensaren.data.checkout.model.CheckoutSplitFareModel
import com.fensaren.data.checkout.model.CheckoutSplitResultModel
import com.fensaren.data.checkout.model.DiscountInfoModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.TokenManager
import netlog.IdGenerator
import netlog.NetLogger
import java.net.ConnectException
import retrofit2.HttpException

/**
 * 分账结算结果包装操作（附带网络检查和异常捕获处理）
 */
internal suspend fun CheckoutRepository.splitCheckoutWithErrorHandling(
    stackTrace: String,
    additionalCostList: List<Any?>?,
    discountInfo: DiscountInfoModel?,
    dishesItemList: List<*>?,
    fare: CheckoutSplitFareModel?,
    ignoreCalculateDifference: Boolean,
    orderId: String?,
    paymentInfoList: List<Any?>?,
    shopId: String?,
    changeMethod: String?,
    additionalCharges: List<*>?,
    checkoutMethod: String?,
    serviceFee: AdditionalCostsListModel?,
    aaNum: Int?,
    seatNumber: String?,
): BaseModel<CheckoutSplitResultModel> {
    try {
        // When this check fails the request is never sent. Throwing a ConnectException, rather than
        // returning early, sends this case through the same catch block, so it is converted and
        // logged like any network failure.
        if (!NetworkUtils.isConnected()){
            NetLogger.writeLog("apiError", mapOf(
                "phase" to 0,
                "msg" to "Network disconnect",
                "stackTrace" to stackTrace,
            ), ignore = true)
            throw ConnectException("Network disconnect")
        }
        
        // 构建请求参数

        val request = mutableMapOf(
            "additional_costs_list" to additionalCostList,
            "discount_info" to discountInfo,
            "dishes_item_list" to dishesItemList,
            "fare" to fare,
            "ignore_calculate_difference" to ignoreCalculateDifference,
            "order_id" to orderId,
            "payment_info_list" to paymentInfoList,
            "shop_id" to shopId,
            "change_method" to changeMethod,
            "additional_charges_list" to additionalCharges,
            "checkout_method" to checkoutMethod,
        ).apply {
            // The eleven base keys are always present, even with null values, whereas service_fee,
            // aa_num and seat_number are added only when set. For example, aaNum = null and
            // seatNumber = "  " leave both keys out of the map.
            serviceFee?.let { put("service_fee", it) }
            aaNum?.let { put("aa_num", it) }
            if (!seatNumber.isNullOrBlank()) {
                put("seat_number", seatNumber)
            }
        }

        val response = checkoutApi.splitCheckout(request)
        // A non-zero code is a server-side rejection, not an exception. It is logged as phase 2
        // with the server's xid, or a freshly generated id when that is absent, and the response
        // is still returned unchanged.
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
        if (e is kotlin.coroutines.cancellation.CancellationException) throw e
        // tid and httpMsg are filled only for an HttpException; any other throwable yields null
        // for both, so the phase 1 log gets a generated xid and no body text.
        val (tid, httpMsg) = if (e is HttpException) {
            if (e.code() == 401) {
                // A 401 invalidates the token unless a refresh happened recently. Inside that
                // window the 401 is ignored when TokenManager.isRetrying() is true, or when the
                // request's Authorization token (Bearer prefix removed) differs from the stored
                // one. Only a 401 that carries the current token invalidates it.
                if (TokenManager.isRecentlyRefreshed()) {
                    if (TokenManager.isRetrying()) {
                        NetLogger.writeLog("Exception", mapOf(
                            "msg" to "PIN登录进行中收到旧请求的401，已忽略",
                            "stackTrack" to stackTrace
                        ))
                    } else {
                        val currentToken = e.response()?.raw()?.request?.header("Authorization")?.removePrefix("Bearer ")
                        if (currentToken != TokenManager.getToken()) {
                            // 宽限期内，token 已与当前存储的 token 不同，说明当前401发出时token已被更新，忽略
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
            val xTid = e.response()?.headers()?.get("x-tid")
            // 尝试读取response的body也作为额外日志
            val httpMsg = try {
                e.response()?.errorBody()?.source()?.use { src ->
                    val buf = okio.Buffer()
                    val contentLength = e.response()?.errorBody()?.contentLength() ?: 0L
                    // The excerpt is bounded: a declared length of 300 reads at most 300 bytes,
                    // 20000 is capped at 8192, and an unknown length (-1) also uses 8192. A single
                    // read call may return fewer bytes than the limit.
                    val peekLimit = if (contentLength >= 0) minOf(8192L, contentLength) else 8192L
                    src.read(buf, peekLimit)
                    buf.readUtf8()
                }
            } catch (e: Exception) {
                // use closes the source either way; a failed read only leaves httpMsg null, so the
                // error is still logged and converted.
                null
            }
            xTid to httpMsg
        } else null to null
        // ApiException.from turns the throwable into the object whose toResponse() result is
        // returned here. Its code, msg and type name are logged beside the raw exception class and
        // the HTTP status, with e.code left empty for non-HTTP errors.
        val exception = com.fensaren.project_common.net.ApiException.fromThrowable(e)
        val response = exception.toResponse<CheckoutSplitResultModel>()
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
