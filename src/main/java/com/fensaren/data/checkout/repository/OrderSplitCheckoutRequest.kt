/*
 * Submits a split checkout of an order to checkoutApi as one map of named fields. The order id,
 * dish, payment, cost and charge lists, discount, fare and method strings go in unchanged, and
 * three optional values are added only when present. The server's BaseModel of
 * CheckoutSplitResultModel is returned as is.
 */
package com.fensaren.data.checkout.repository

import app.di4.TokenStateHolder
import com.fensaren.data.checkout.model.AdditionalCostsListModel
import com.fensaren.data.checkout.model.CheckoutSplitFareModel
import com.fensaren.data.checkout.model.CheckoutSplitResultModel
import com.fensaren.data.checkout.model.DiscountInfoModel
import com.fensaren.project_common.model.BaseModel
import com.fensaren.project_common.net.ApiException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

suspend fun CheckoutRepository.requestOrderSplitCheckout(
    additionalCostList: List<*>,
    discountInfo: DiscountInfoModel,
    dishesItemList: List<*>,
    fare: CheckoutSplitFareModel,
    ignoreCalculateDifference: Boolean,
    orderId: String,
    paymentInfoList: List<*>,
    shopId: String,
    changeMethod: String,
    additionalCharges: List<*>,
    checkoutMethod: String,
    serviceFee: AdditionalCostsListModel?,
    aaNum: Int?,
    seatNumber: String?
): BaseModel<CheckoutSplitResultModel> {
    return try {
        checkoutApi.splitCheckout(
            mutableMapOf(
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
                // serviceFee, aaNum and seatNumber are optional: a null value leaves its key out
                // entirely, so the server sees no field rather than a null.
                serviceFee?.let { this["service_fee"] = it }
                aaNum?.let {
                    this["aa_num"] = aaNum
                }
                // A blank seat number counts as absent, so " " sends no seat_number. Only
                // non-blank text is sent, and it is not trimmed.
                seatNumber?.takeIf { it.isNotBlank() }?.let {
                    this["seat_number"] = it
                }
            }
        )
    } catch (err: Throwable) {
        if (err is CancellationException) throw err
        // Failures return an ApiException response instead of throwing (only cancellation is
        // rethrown), and a 401 also invalidates the token.
        err.printStackTrace()
        if (err is HttpException && err.code() == 401) {
            TokenStateHolder.invalidateToken()
        }
        ApiException.fromThrowable(err).toResponse()
    }
}
