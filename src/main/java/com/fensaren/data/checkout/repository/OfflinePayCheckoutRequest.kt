/*
 * Sends an offline payment to ghlPayApi as one map of named fields. The fixed fields are always
 * present, with device_type set to tablet and the inner checkout data serialized to a JSON string
 * by GsonUtils. Optional fields are added only when they carry a value. Any failure other than
 * cancellation is returned as an ApiException-built BaseModel, and a 401 also invalidates the
 * stored token.
 */
package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.blankj.utilcode.util.GsonUtils
import com.fensaren.data.checkout.model.CheckoutOfflinePayResultModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun CheckoutRepository.requestOfflinePayCheckout(
    amount: Long,
    paymentId: String,
    paymentChannel: String,
    currency: String,
    innerCheckoutData: Map<String, Any>,
    shopId: String,
    isLastCheckout: Boolean,
    accountNo: String,
    deviceId: String?,
    paymentMethod: String,
    tipsAmount: Long?,
    commissionFeeAmount: Long?,
    commissionFeeName: String?
): BaseModel<CheckoutOfflinePayResultModel> {
    return try {
        ghlPayApi.offlinePay(
            mutableMapOf(
                "amount" to amount,
                "payment_id" to paymentId,
                "payment_channel" to paymentChannel,
                "currency" to currency,
                "inner_checkout_data" to GsonUtils.toJson(innerCheckoutData),
                "shop_id" to shopId,
                "is_last_checkout" to isLastCheckout,
                "device_type" to "tablet",
            ).apply {
                // account_no and device_id never both go out. A non-blank accountNo wins and
                // deviceId is dropped. With a blank accountNo, deviceId is sent only if it is
                // non-blank, so accountNo "" with deviceId null sends neither.
                if (accountNo.isNotBlank()) {
                    this["account_no"] = accountNo
                } else if (!deviceId.isNullOrBlank()) {
                    this["device_id"] = deviceId
                }
                if (paymentMethod.isNotBlank()) {
                    this["payment_method"] = paymentMethod
                }
                // Null tip and commission values are left out of the map rather than sent as null,
                // while a zero amount is still sent.
                tipsAmount?.let { this["tips_amount"] = it }
                commissionFeeAmount?.let { this["commission_fee_amount"] = it }
                commissionFeeName?.let { this["commission_fee_name"] = it }
            }
        )
    } catch (err: Throwable) {
        if (err is CancellationException) throw err
        err.printStackTrace()
        if (err is HttpException && err.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(err).toResponse()
    }
}
