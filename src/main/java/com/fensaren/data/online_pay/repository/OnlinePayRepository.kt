/*
 * Builds request maps for two checkout calls on PaymentApi and turns each numeric response code
 * into a Kotlin Result. submitSplitCheckout fills a map and passes it to sendPrinterOrder, which
 * prints the pre-checkout bill (printSplitPreCheckout, or printPreCheckout when printFlag is
 * false). requestCheckout fills a map and passes it to sendPaymentRequest, which calls
 * preCheckout. Both senders read a trace text from NetLogger, run the API call on
 * Dispatchers.IO, then map known codes to specific exceptions and every other code to
 * CommonApiException. The only state kept between calls is the injected API.
 */
package com.fensaren.data.online_pay.repository

import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.checkout.exception.CheckoutSplitResponseDishesErrorException
import com.fensaren.data.checkout.model.AdditionalCostsListModel
import com.fensaren.data.checkout.model.CheckoutSplitFareModel
import com.fensaren.data.checkout.model.DiscountInfoModel
import com.fensaren.data.checkout.fee.model.FareModel
import com.fensaren.data.order.exception.CloudPrinterEmptyException
import com.fensaren.data.order.exception.CloudPrinterOfflineException
import com.fensaren.data.order.exception.OrderStatusAbnormalException
import com.fensaren.data.order.exception.PaymentFailedException
import com.fensaren.data.order.exception.ShiftIsNotOpenException
import com.fensaren.module_data.R
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.NetLogger
import app.payapi.PaymentApi

class OnlinePayRepository(
    val onlinePayApi: PaymentApi
) : NetMarker {

    /**
     * Required and defaulted arguments always go into the map; for example, discountInfo falls
     * back to an empty DiscountInfoModel. The nullable ones are added only when present, so a null
     * serviceFee, aaNum, crmUserId, coupons or tips leaves its key out rather than sending a null.
     */
    suspend fun submitSplitCheckout(
        additionalCostsList: List<Any> = emptyList(),
        discountInfo: DiscountInfoModel = DiscountInfoModel(),
        dishesItemList: List<Any> = emptyList(),
        fare: CheckoutSplitFareModel,
        itemList: List<Any>,
        orderId: String,
        shopId: String,
        currency: String = "",
        additionalChargesList: List<Any> = emptyList(),
        serviceFee: AdditionalCostsListModel? = null,
        isIdentifyCrmUser: Boolean = false,
        checkoutMethod: String,
        aaNum: Int? = null,
        seatNumber: String? = null,
        crmUserId: String? = null,
        coupons: List<Any>? = null,
        tips: Map<String, Any>? = null,
        printFlag: Boolean = false,
    ): Result<Any?> {
        // The map's value type is non-null Any, so only present values can be stored here.
        val params = mutableMapOf<String, Any>()
        params["additional_costs_list"] = additionalCostsList
        params["discount_info"] = discountInfo
        params["dishes_item_list"] = dishesItemList
        params["fare"] = fare
        params["order_id"] = orderId
        params["shop_id"] = shopId
        params["additional_charges_list"] = additionalChargesList
        params["checkout_method"] = checkoutMethod
        serviceFee?.let {
            params["service_fee"] = it
        }
        aaNum?.let {
            params["aa_num"] = it
        }
        // A blank seat number such as "  " is dropped the same way as null.
        if (!seatNumber.isNullOrBlank()) {
            params["seat_number"] = seatNumber
        }
        crmUserId?.let {
            params["crm_user_id"] = it
        }
        coupons?.let {
            params["coupons"] = it
        }
        tips?.let {
            params["tips"] = it
        }
        aaNum?.let {
            params["aa_num"] = it
        }
        if (!seatNumber.isNullOrBlank()) {
            params["seat_number"] = seatNumber
        }

        // The flag picks the split-bill print endpoint and is not put in the map.
        return sendPrinterOrder(params, printFlag = printFlag)
    }

    suspend fun sendPrinterOrder(params: Map<String, Any?>, printFlag: Boolean): Result<Any?> {
        // This is read before switching to Dispatchers.IO, so it is taken on the caller's thread.
        val traceId = NetLogger.callStackText()
        return withContext(Dispatchers.IO) {
            if (printFlag) onlinePayApi.printSplitPreCheckout(params) else onlinePayApi.printPreCheckout(params)
        }.run {
            when (code) {
                // Code 0 succeeds even when data is null, so callers may get Result.success(null).
                0 -> Result.success(data)
                15006 -> Result.failure(CloudPrinterOfflineException())
                27005 -> Result.failure(CloudPrinterEmptyException())
                28008 -> Result.failure(ShiftIsNotOpenException())
                else -> Result.failure(CommonApiException())
            }
        }
    }


    suspend fun sendPaymentRequest(params: Map<String, Any?>): Result<Any?> {
        val traceId = NetLogger.callStackText()
        return withContext(Dispatchers.IO) {
            onlinePayApi.preCheckout(params)
        }.run {
            when {
                // Unlike sendPrinterOrder, success here also requires non-null data. A code 0 with
                // null data falls through to else and fails with CommonApiException.
                code == 0 && data != null -> Result.success(data!!)
                code == 12009 -> Result.failure(OrderStatusAbnormalException())
                // The data is read as a nullable PreCheckoutModel. When data is null, the
                // exception gets a null dish list.
                code == 12018 -> Result.failure(
                    CheckoutSplitResponseDishesErrorException(data?.errorDishesItems)
                )
                // For these two codes the server's reason text is passed through. Code 1014 uses a
                // localized string from resources instead.
                code == 21011 || code == 21012 -> Result.failure(PaymentFailedException(reason))
                code == 1014 -> {
                    Result.failure(PaymentFailedException(StringUtils.getString(R.string.ongoing_transaction_tips)))
                }
                code == 28008 -> Result.failure(ShiftIsNotOpenException())
                else -> Result.failure(CommonApiException())
            }
        }
    }

    suspend fun requestCheckout(
        additional_charges_list: List<Any>,
        additional_costs_list: List<Any>,
        discount_info: DiscountInfoModel,
        dishes_item_list: List<Any>,
        fare: FareModel,
        order_id: String,
        platform: String,
        shopId: String,
        serviceFee: AdditionalCostsListModel? = null,
        crmUserId: String? = null,
        coupons: List<Any>? = null,
        tips: Map<String, Any>? = null,
        checkoutMethod: String,
        aaNum: Int,
        seatNumber: String?
    ): Result<Any?> {
        // Unlike the split path, this map allows null values. aa_num and seat_number are always
        // sent, and seat_number may be null. platform is sent only on this path.
        val params = mutableMapOf<String, Any?>()
        params["additional_charges_list"] = additional_charges_list
        params["additional_costs_list"] = additional_costs_list
        params["discount_info"] = discount_info
        params["dishes_item_list"] = dishes_item_list
        params["fare"] = fare
        params["order_id"] = order_id
        params["platform"] = platform
        params["shop_id"] = shopId
        params["aa_num"] = aaNum
        params["seat_number"] = seatNumber
        params["checkout_method"] = checkoutMethod
        serviceFee?.let {
            params["service_fee"] = it
        }
        crmUserId?.let { params["crm_user_id"] = it }
        coupons?.let { params["coupons"] = it }
        tips?.let { params["tips"] = it }
        // The Result from sendPaymentRequest is returned unchanged, including its typed failures.
        return sendPaymentRequest(params)
    }
}
