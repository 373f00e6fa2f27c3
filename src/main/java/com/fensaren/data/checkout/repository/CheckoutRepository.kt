/*
 * Runs checkout operations as suspend calls that return Kotlin Result values. Each method runs the
 * matching CheckoutApi or OfflinePayApi request on the IO dispatcher, then maps the response code and data to a success value or to a specific
 * exception. Payment goes through checkPreCheckout, then payWithPreCheckout, which unpacks the
 * pre-checkout model and delegates to submitPayment. Split checkout, cancel, report, record and
 * item fetch are separate calls. The only local state is the default payment device id kept in
 * CacheStore.
 */
package com.fensaren.data.checkout.repository

import android.content.Context
import api.checkout.CheckoutApi
import api.checkout.OfflinePayApi
import app.payment.PaymentChannels
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.checkout.exception.CheckoutSplitResponseDishesErrorException
import com.fensaren.data.checkout.model.AdditionalCostsListModel
import com.fensaren.data.checkout.model.CheckoutOfflinePayResultModel
import com.fensaren.data.checkout.model.CheckoutSplitFareModel
import com.fensaren.data.checkout.model.CheckoutSplitResultModel
import com.fensaren.data.checkout.model.DiscountInfoModel
import com.fensaren.data.checkout.model.PayDeviceListItemModel
import com.fensaren.data.online_pay.model.PreCheckoutModel
import com.fensaren.data.order.exception.FeeDifferenceException
import com.fensaren.data.order.exception.NotSupportPaymentMethodException
import com.fensaren.data.order.exception.OrderStatusAbnormalException
import com.fensaren.data.order.exception.PartialPaymentFailedException
import com.fensaren.data.order.exception.PaymentFailedException
import com.fensaren.data.order.exception.ShiftIsNotOpenException
import com.fensaren.module_data.R
import com.fensaren.project_common.cache.CacheStore
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import com.fensaren.project_common.utils.PriceFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import netlog.NetLogger

/**
 * Implements NetMarker; context is used only for CacheStore access.
 */
class CheckoutRepository(
    private val context: Context,
    val checkoutApi: CheckoutApi,
    val ghlPayApi: OfflinePayApi,
) : NetMarker {
    /**
     * Reads the device id under the same key that setDefaultPayWanDevice writes, and returns an
     * empty string when nothing has been saved.
     */
    suspend fun getDefaultPayDevice() = CacheStore.getString(context, "key_ghl_default_pay_wan_device", "")

    suspend fun setDefaultPayWanDevice(deviceId: String) {
        CacheStore.putString(context, "key_ghl_default_pay_wan_device", deviceId)
    }

    /**
     * Succeeds only when the code is 0 and the device list is non-empty. An empty list is reported
     * as a CommonApiException rather than an empty success, so callers never receive an empty
     * list.
     */
    suspend fun getPayDeviceList(paychannel: String, provider_type: String, shopId: String): Result<List<PayDeviceListItemModel>> {
        return withContext(Dispatchers.IO) {
            ghlPayApi.listPayDevices(shopId, paychannel, provider_type, null)
        }.run {
            if (code == 0 && !data?.device_list.isNullOrEmpty()) {
                // The non-null assertions hold because the condition above required data and
                // device_list to be present and non-empty.
                val payDeviceList = data!!
                    .device_list!!
                    .map {
                        // Every item copies the response-level is_need_cancel flag, so all devices
                        // from one response share the same value.
                        PayDeviceListItemModel(
                            it.device_id,
                            data!!.is_need_cancel,
                            // 仅以下渠道保留设备名称
                            when (provider_type) {
                                in PaymentChannels.dimeChannels, "stripe", "adyen", "sunbay" -> it.name
                                else -> ""
                            }
                        )
                    }
                Result.success(payDeviceList)
            } else {
                Result.failure(CommonApiException())
            }
        }
    }


    // 预结账校验，21013 视为支付失败
    suspend fun checkPreCheckout(
        transactionNo: String,
        preCheckout: PreCheckoutModel,
        deviceId: String,
        shopId: String,
    ): Result<Int> {
        return withContext(Dispatchers.IO) {
            checkoutApi.preCheckout(
                mapOf(
                    "tran_no" to transactionNo,
                    "currency" to PriceFormatter.currencyCode,
                    "pre_checkout" to preCheckout,
                    "device_id" to deviceId,
                    "shop_id" to shopId
                )
            )
        }.run {
            // Success carries the code itself, which is always 0 here. Codes other than 0 and
            // 21013 join msg and reason with one space to form the CommonApiException message.
            when (code) {
                0 -> Result.success(code)
                21013 -> Result.failure(PaymentFailedException(reason))
                else -> Result.failure(CommonApiException(msg.plus(" ").plus(reason)))
            }
        }
    }


    /**
     * Unpacks the pre-checkout model into submitPayment's flat arguments. queueId and
     * isDeliveryPay have no defaults and must be given by the caller.
     */
    suspend fun payWithPreCheckout(
        transactionNo: String = "",
        orderInfo: String? = null,
        cartId: String = PriceFormatter.currencyCode,
        preCheckout: PreCheckoutModel = PreCheckoutModel(),
        deviceId: String = "",
        shopId: String = "",
        queueId: String,
        isDeliveryPay: Boolean,
    ): Result<Any> {
        // A missing onceAmount is sent as 0, while the tip and commission fields stay nullable and
        // are passed through unchanged.
        val total_amount = preCheckout.onceAmount ?: 0L
        val pre_checkout_record_id = preCheckout.preCheckoutRecordId
        val cashier_fee_amount = preCheckout.tipsAmount
        val service_fee_amount = preCheckout.commissionFeeAmount
        val service_fee_name = preCheckout.commissionFeeName
        // Remark, extra params and auth code are not forwarded, so submitPayment uses its
        // defaults: a null remark, an empty extra map and a null auth code.
        return submitPayment(transactionNo, orderInfo, cartId, total_amount, pre_checkout_record_id, cashier_fee_amount, service_fee_amount, service_fee_name, deviceId, shopId, queueId = queueId, isDeliveryPay = isDeliveryPay)
    }

    // 提交支付，根据返回码映射为对应的异常
    suspend fun submitPayment(
        transactionNo: String = "",
        orderInfo: String? = null,
        cartId: String = PriceFormatter.currencyCode,
        total_amount: Long,
        pre_checkout_record_id: String?,
        cashier_fee_amount: Long? = null,
        service_fee_amount: Long? = null,
        service_fee_name: String? = null,
        deviceId: String = "",
        shopId: String = "",
        remark: String? = null,
        extraParams: Map<String, Any?> = emptyMap(),
        queueId: String,
        isDeliveryPay: Boolean,
        authCode: String? = null,
    ): Result<Any> {
        return withContext(Dispatchers.IO) {
            // cartId is sent as the currency field, and its default is
            // PriceFormatter.currencyCode.
            ghlPayApi.offlinePay(
                mapOf(
                    "tran_no" to transactionNo,
                    "order_info" to orderInfo,
                    "remark" to remark,
                    "currency" to cartId,
                    "total_amount" to total_amount,
                    "pre_checkout_record_id" to pre_checkout_record_id,
                    "device_id" to deviceId,
                    "extra_params" to extraParams,
                    "auth_code" to authCode,
                    "shop_id" to shopId,
                    "queue_id" to queueId,
                    "is_delivery_pay" to isDeliveryPay,
                    "cashier_fee_amount" to cashier_fee_amount,
                    "service_fee_amount" to service_fee_amount,
                    "service_fee_name" to service_fee_name
                )
            )
        }.run {
            // Branch order matters here. A code 0 response without data matches none of the later
            // cases and ends in the generic CommonApiException, because only the first branch
            // checks for code 0.
            when {
                code == 0 && data != null -> {
                    Result.success(data!!)
                }
                code == 21010 -> {
                    Result.failure(NotSupportPaymentMethodException())
                }
                code == 21011 -> {
                    // Code 21011 is split in two. When the data is a CheckoutOfflinePayResultModel
                    // whose thirdPartyResponse matches all three exact strings (status code, host
                    // response code and host message), the failure is
                    // PartialPaymentFailedException. Any mismatch, or data of another type, falls
                    // through to the plain payment failure.
                    if (data != null && (data as? CheckoutOfflinePayResultModel)?.thirdPartyResponse != null && (data as? CheckoutOfflinePayResultModel)?.thirdPartyResponse?.status_code == "1012" && (data as? CheckoutOfflinePayResultModel)?.thirdPartyResponse?.host_response_code == "002" && (data as? CheckoutOfflinePayResultModel)?.thirdPartyResponse?.host_response_message == "PARTIAL APPROVAL DECLINE") {
                        Result.failure(PartialPaymentFailedException(reason))
                    } else {
                        // The payment_record_id is attached when the data is a
                        // CheckoutOfflinePayResultModel, unlike code 21012, whose exception
                        // carries only the reason.
                        Result.failure(PaymentFailedException(reason, (data as? CheckoutOfflinePayResultModel)?.payment_record_id))
                    }
                }
                code == 21012 -> {
                    Result.failure(PaymentFailedException(reason))
                }
                code == 12009 -> {
                    Result.failure(OrderStatusAbnormalException())
                }
                code == 12018 -> {
                    // The error dish items are read only when the data is a
                    // CheckoutOfflinePayResultModel; otherwise the exception receives null.
                    Result.failure(CheckoutSplitResponseDishesErrorException((data as? CheckoutOfflinePayResultModel)?.error_dishes_items ?: null))
                }

                // Maps to ShiftIsNotOpenException without carrying any server text.
                code == 28008 -> Result.failure(ShiftIsNotOpenException())
                else -> {
                    Result.failure(CommonApiException(msg.plus(" ").plus(reason)))
                }
            }
        }
    }

    /**
     * Sends a split-checkout request with untyped item and id lists passed straight through.
     * Unlike submitPayment, this method reads its response data as CheckoutSplitResultModel and
     * handles a different set of codes.
     */
    suspend fun submitSplitCheckout(
        transactionItems: List<*> = listOf<Any>(),
        discountInfo: DiscountInfoModel = DiscountInfoModel(),
        transactionSubOrderIdsList: List<*> = listOf<Any>(),
        splitFareResult: CheckoutSplitFareModel,
        promotionItems: List<*>,
        tran_no: String,
        split_checkout_record_id: String,
        remark: String = "",
        promotionSubOrderIds: List<*> = listOf<Any>(),
        additionalCostsList: AdditionalCostsListModel? = null,
        isBatchPay: Boolean = false,
        shopId: String?,
        checkoutType: Int? = null,
        deviceId: String? = null,
    ): Result<Any> {
        return withContext(Dispatchers.IO) {
            checkoutApi.splitCheckout(
                mapOf(
                    "tran_no" to tran_no,
                    "remark" to remark,
                    "split_fare_result" to splitFareResult,
                    "discount_info" to discountInfo,
                    "promotion_items" to promotionItems,
                    "promotion_sub_order_ids" to promotionSubOrderIds,
                    "is_batch_pay" to isBatchPay,
                    "checkout_type" to checkoutType,
                    "split_checkout_record_id" to split_checkout_record_id,
                    "transaction_items" to transactionItems,
                    "transaction_sub_order_ids_list" to transactionSubOrderIdsList,
                    "additional_costs_list" to additionalCostsList,
                    "shop_id" to shopId,
                    "device_id" to deviceId
                )
            )
        }.run {
            when {
                // As in submitPayment, a code 0 response without data falls through to the generic
                // failure at the end.
                code == 0 && data != null -> Result.success(data!!)
                code == 12009 -> {
                    Result.failure(OrderStatusAbnormalException())
                }
                code == 12018 -> {
                    Result.failure(CheckoutSplitResponseDishesErrorException((data as? CheckoutSplitResultModel)?.error_dishes_items ?: null))
                }
                // Both payment-failure codes share one branch here and carry only the server
                // reason, with no payment record id.
                code == 21011 || code == 21012 -> {
                    Result.failure(PaymentFailedException(reason))
                }
                // Code 1014 uses a local string resource as the failure reason instead of the
                // server text.
                code == 1014 -> {
                    Result.failure(PaymentFailedException(StringUtils.getString(R.string.ongoing_transaction_tips)))
                }
                code == 12025 -> {
                    // Carries the server's backend_receive_amount, or 0 when the data is absent or
                    // of another type.
                    Result.failure(FeeDifferenceException((data as? CheckoutSplitResultModel)?.backend_receive_amount ?: 0L))
                }
                code == 28008 -> Result.failure(ShiftIsNotOpenException())
                else -> {
                    // Unlike submitPayment, this generic failure keeps neither the server msg nor
                    // the reason.
                    Result.failure(CommonApiException())
                }
            }
        }
    }

    // 更新小费: code 0 is success, any other code fails with the server's msg
    suspend fun orderTipsUpdate(
        adjustAmount: Long,
        checkoutRecordId: String,
        paymentMethod: String,
        shopId: String,
        transactionId: String? = null
    ): Result<Any?> {
        val res = tipsUpdateWithErrorHandling(
            NetLogger.callStackText(), adjustAmount, checkoutRecordId, shopId, paymentMethod, transactionId
        )
        return if (res.code == 0) Result.success(res.data) else Result.failure(CommonApiException(res.msg))
    }

    // 取消交易
    suspend fun cancelTransaction(transactionId: Long, shopId: String, deviceId: String, cashierId: String, remark: String = ""): Result<Int> {
        // Sends the transaction id, cashier, shop and device along with an optional remark. The
        // remark defaults to an empty string, not null.
        return withContext(Dispatchers.IO) {
            ghlPayApi.cancelOfflinePay(
                mapOf(
                    "transaction_id" to transactionId,
                    "cashier_id" to cashierId,
                    "remark" to remark,
                    "shop_id" to shopId,
                    "device_id" to deviceId
                )
            )
        }.run {
            // Success returns the code, which is 0. Any other code yields a CommonApiException
            // with msg and reason joined by a space.
            when (code) {
                0 -> Result.success(code)
                else -> Result.failure(CommonApiException(msg.plus(" ").plus(reason)))
            }
        }
    }

    // 上报支付
    suspend fun reportPayment(transactionNo: String, shopId: String): Result<Any> {
        // Only the transaction number and shop id are sent; the method does not check the local
        // payment state before reporting.
        return withContext(Dispatchers.IO) {
            ghlPayApi.queryOfflinePayResult(
                mapOf(
                    "tran_no" to transactionNo,
                    "shop_id" to shopId
                )
            )
        }.run {
            when {
                // Success needs both code 0 and non-null data, so a code 0 response with no data
                // is still reported as a failure.
                code == 0 && data != null -> {
                    Result.success(data!!)
                }
                else -> {
                    // 上报失败的情况下
                    Result.failure(CommonApiException())
                }
            }
        }
    }

    /**
     * Builds the request body as a map instead of passing fixed parameters, so optional fields can
     * be left out of the request entirely.
     */
    suspend fun recordPayment(
        amount: Long, currency: String, externalPaymentId: String, externalPaymentId2: String, externalPaymentId3: String? = null, externalChannel: String, paymentNo: String,
        paymentForm: String, paymentChannel: String, paymentId: String, shopId: String, deviceId: String, deviceName: String, authCode: String, edcType: String, entryMethod: String,
        transactionTime: Long, terminalId: String, paymentSubChannel: String? = "", rrn: String? = "", externalPayStatus: String? = null, isLastCheckout: Boolean? = null,
    ): Result<Any> {
        // The required fields are always written, and the optional ones at the end are added only
        // when non-null. paymentSubChannel and rrn default to an empty string, so they are sent as
        // empty unless the caller passes null. For example, rrn = null omits the key, while
        // leaving rrn at its default sends "".
        val requestBody = buildMap {
            this["amount"] = amount
            this["currency"] = currency
            this["external_payment_id"] = externalPaymentId
            this["external_payment_id2"] = externalPaymentId2
            this["external_channel"] = externalChannel
            this["payment_no"] = paymentNo
            this["payment_form"] = paymentForm
            this["payment_channel"] = paymentChannel
            this["payment_id"] = paymentId
            this["shop_id"] = shopId
            this["device_id"] = deviceId
            this["device_name"] = deviceName
            this["auth_code"] = authCode
            this["edc_type"] = edcType
            this["entry_method"] = entryMethod
            this["transaction_time"] = transactionTime
            this["terminal_id"] = terminalId
            externalPaymentId3?.let { this["external_payment_id3"] = it }
            isLastCheckout?.let { this["is_last_checkout"] = it }
            paymentSubChannel?.let { this["payment_sub_channel"] = it }
            rrn?.let { this["rrn"] = it }
            externalPayStatus?.let { this["external_pay_status"] = it }
        }
        return withContext(Dispatchers.IO) {
            checkoutApi.recordPayment(requestBody)
        }.run {
            when {
                // Applies the same rule as reportPayment: code 0 with missing data counts as a
                // failure, and no server message is kept.
                code == 0 && data != null -> Result.success(data!!)
                else -> Result.failure(CommonApiException())
            }
        }
    }

    /**
     * The returned list is untyped and may be null even on success.
     */
    suspend fun fetchItems(shopId: String, queueId: String): Result<List<*>?> {

        return withContext(Dispatchers.IO) {
            checkoutApi.fetchItems(shopId, queueId)
        }.run {
            // Unlike the other methods, success here does not require data. A code 0 response with
            // no data, or with no items, succeeds with null.
            if (code == 0) { // 成功获取item列表
                Result.success(data?.items)
            } else {
                Result.failure(CommonApiException())
            }
        }
    }
}
