/*
 * Wraps the order and bar tab clients in suspend functions. Each one builds a parameter map, makes
 * the call on Dispatchers.IO, and turns the response's numeric code
 * into a kotlin Result. Code 0 is success. A few specific codes become dedicated exceptions for
 * invalid or out-of-stock dishes, abnormal status, a closed shift or missing permission. Every
 * other code becomes a CommonApiException, which carries the server message only in the cancel and
 * refund paths. List screens instead get Paging 3 flows whose sources read pages through the order
 * API, and since the class keeps no mutable state its methods can be called in any order.
 */
package com.fensaren.data.order.repository

import com.fensaren.data.order.model.OnlineOrderListItemModel
import com.fensaren.data.order.model.OrderItemModel

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import bartab.api.JalleTix
import com.blankj.utilcode.util.StringUtils
import com.fensaren.data.crm.model.CustomerConsigneeInfoModel
import com.fensaren.data.order.data_source.ParentOrderListPagingSource
import com.fensaren.data.order.data_source.PhoneOnlineOrderListPagingSource
import com.fensaren.data.order.data_source.SubOrderListPagingSource
import com.fensaren.data.order.exception.AAOrderNotSupportCancel
import com.fensaren.data.order.exception.AssignToEmployeePermissionException
import com.fensaren.data.order.exception.OngoingMixPaidOrderNotSupportCancelException
import com.fensaren.data.order.exception.OrderCreateFailedException
import com.fensaren.data.order.exception.OrderDishesInvalidException
import com.fensaren.data.order.exception.OrderDishesOutOfStockException
import com.fensaren.data.order.exception.OrderStatusAbnormalException
import com.fensaren.data.order.exception.ShiftIsNotOpenException
import com.fensaren.data.order.model.OnlineOrderDetailModel
import com.fensaren.data.order.model.detail.PhoneParentOrderDetailModel
import com.fensaren.data.order.model.detail.PhoneSubOrderDetailModel
import com.fensaren.data.order.model.detail_v2.OpenPriceListModel
import com.fensaren.project_common.model.BaseListModel
import com.fensaren.module_data.R
import com.fensaren.project_common.net.CommonApiException
import com.fensaren.project_common.net.NetMarker
import app.delivery.DeliveryApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import order.api.OrderApi

/**
 * The injected API clients are the only fields, and nothing is cached between calls, so each
 * method reflects the server's current answer.
 */
class OrderRepository(
    val orderApi: OrderApi, // 订单api
    val jalleTix: JalleTix,
    val deliveryApi: DeliveryApi
) : NetMarker {
    /**
     * 创建订单
     */
    suspend fun createOrder(
        shopId: String,
        dishesItems: List<*>,
        type: String,
        tableId: String = "",
        platform: String = "",
        isCustomized: Boolean? = false,
        remark: String = "",
        pickUpCode: String = "",
        numberOfDiners: Int? = null,
        consignee: CustomerConsigneeInfoModel? = null,
        barTabId: String? = "",
        isGiftCard: Boolean? = null,
        fareVersion: String? = "",
    ): Result<Any> {
        // A "bar_tab" type is sent to the server as "in-store", so a bar tab order is told apart
        // only by bar_tab_id and the endpoint chosen below; every other type passes through
        // unchanged, and channel is always "pos".
        val params = mutableMapOf<String, Any?>(
            "shop_id" to shopId, "type" to if (type == "bar_tab") "in-store" else type,
            "remark" to remark,
            "dishes_items" to dishesItems, "channel" to "pos",
        )

        // A null or blank fareVersion is left out of the map rather than sent as an empty value;
        // for example "" or "  " adds no fare_version key.
        fareVersion?.takeIf { it.isNotBlank() }?.let { params["fare_version"] = it }

        // barTabId uses the same non-blank test as the endpoint choice further down, so bar_tab_id
        // is present exactly when the bar tab API is hit.
        barTabId?.takeIf { it.isNotBlank() }?.let { params["bar_tab_id"] = it }

        // These branches are exclusive and checked in order: a non-blank platform puts pickUpCode
        // inside third_party_delivery and then never sends table_id. Without a platform, a pickup
        // code wins over a table. For example, platform "", pickUpCode "A12", tableId "T3" sends
        // only custom_pick_up_code "A12".
        if (platform.isNotBlank()) {
            // platform_type is "customized" only when isCustomized is exactly true; null and false
            // both give "preset".
            params["third_party_delivery"] = mapOf(
                "platform" to platform,
                "pick_up_code" to pickUpCode,
                "platform_type" to if (isCustomized == true) "customized" else "preset"
            )
        } else if (platform.isBlank() && pickUpCode.isNotBlank()) {
            params["custom_pick_up_code"] = pickUpCode
        } else if (tableId.isNotBlank()) {
            params["table_id"] = tableId
        }

        // The nullable extras (diners, consignee, gift card flag) are added only when non-null, so
        // null means "not sent" rather than an explicit null.
        numberOfDiners?.let { params["number_of_diners"] = it }
        consignee?.let { params["consignee_info"] = it }
        // is_gratuity_version is sent as true on every create, whatever the other arguments.
        params["is_gratuity_version"] = true
        isGiftCard?.let { params["is_gift_card"] = it }

        val res = withContext(Dispatchers.IO) {
            // 挂账订单走挂账接口
            if (!barTabId.isNullOrBlank()) {
                jalleTix.createBarTabOrder(params)
            } else {
                orderApi.createPosOrder(params)
            }
        }
        val data = res.data
        // Success needs both code 0 and non-null data; code 0 with a null body falls through to
        // the final generic failure.
        return if (res.code == 0 && data != null) {
            Result.success(data)
        } else if (res.code == 12015) { // ORDER_DISHES_INVALID
            // For codes 12015 and 30017 the body is read as an OrderCreateResultModel, and its
            // failed dish list goes into the exception so the caller can point at the offending
            // items. If that list is null, the caller gets the plain OrderCreateFailedException.
            val createRes = res.data!!
            val items = createRes.failed_dishes_items
            if (items != null) {
                Result.failure(OrderDishesInvalidException(items))
            } else {
                Result.failure(OrderCreateFailedException())
            }
        } else if (res.code == 30017) { // ORDER_DISHES_OUT_OF_STOCK
            val createRes = res.data!!
            val items = createRes.failed_dishes_items
            if (items != null) {
                Result.failure(OrderDishesOutOfStockException(items))
            } else {
                Result.failure(OrderCreateFailedException())
            }
        } else {
            // Any other code ends here, and the server's msg is not passed on; the caller only
            // learns that creation failed.
            Result.failure(OrderCreateFailedException())
        }
    }

    /**
     * 取消订单
     */
    suspend fun cancelOrder(
        shopId: String,
        orderId: String,
        reason: String = "",
        operatorId: String = "",
        remark: String = ""
    ): Result<Any?> {
        // Cancel maps 12037 to the ongoing mixed-paid exception, 12020 to AAOrderNotSupportCancel
        // and 29002 to a localized permission message. Any other non-zero code carries res.msg so
        // the server's text can reach the UI. On success the value is res.data, which may be null.
        val res = withContext(Dispatchers.IO) {
            orderApi.cancelOrder(
                mapOf(
                    "shop_id" to shopId, "order_id" to orderId, "reason" to reason,
                    "operator_id" to operatorId, "remark" to remark
                )
            )
        }
        return if (res.code == 0) {
            Result.success(res.data)
        } else if (res.code == 12037) {
            Result.failure(OngoingMixPaidOrderNotSupportCancelException())
        } else if (res.code == 12020) {
            Result.failure(AAOrderNotSupportCancel())
        } else if (res.code == 29002) {
            Result.failure( // 权限不足
                CommonApiException(
                    StringUtils.getString(R.string.prmission_insufficient_tips)
                )
            )
        } else {
            Result.failure(
                CommonApiException(
                    res.msg
                )
            )
        }
    }

    /**
     * 试算订单
     */
    suspend fun calculateOrder(
        shopId: String,
        type: String,
        dishesItems: List<*>,
        deliveryPlatform: String,
        fareVersion: String?,
    ): Result<Any> {
        // The payload has the same shape as createOrder's but simpler: type is passed through
        // unchanged (no bar_tab rewrite), and there are no table, remark, pickup or bar tab
        // fields.
        val params = mutableMapOf<String, Any?>(
            "shop_id" to shopId, "type" to type, "dishes_items" to dishesItems,
            "channel" to "pos"
        )
        // delivery_platform is a flat string here, sent only when non-blank, unlike the nested
        // third_party_delivery object used on create.
        if (deliveryPlatform.isNotBlank()) {
            params["delivery_platform"] = deliveryPlatform
        }
        fareVersion?.takeIf { it.isNotBlank() }?.let { params["fare_version"] = it }

        val res = withContext(Dispatchers.IO) {
            orderApi.calculateOrder(params)
        }
        // Failures are parsed like createOrder but with OrderCalculateModel, and an empty
        // CommonApiException takes the place of OrderCreateFailedException.
        val data = res.data
        return if (res.code == 0 && data != null) {
            Result.success(data)
        } else if (res.code == 12015) { // ORDER_DISHES_INVALID
            val createRes = res.data!!
            val items = createRes.failed_dishes_items
            if (items != null) {
                Result.failure(OrderDishesInvalidException(items))
            } else {
                Result.failure(CommonApiException())
            }
        } else if (res.code == 30017) { // ORDER_DISHES_OUT_OF_STOCK
            val createRes = res.data!!
            val items = createRes.failed_dishes_items
            if (items != null) {
                Result.failure(OrderDishesOutOfStockException(items))
            } else {
                Result.failure(CommonApiException())
            }
        } else {
            Result.failure(CommonApiException())
        }

    }

    /**
     * 解锁订单
     */
    suspend fun unlockOrder(
        shopId: String,
        orderId: String,
    ): Result<Unit?> {
        // Only the code is checked; on success the body is ignored and the value is null.
        val res = withContext(Dispatchers.IO) {
            orderApi.cancelDeliveryOrder(mapOf("shop_id" to shopId, "order_id" to orderId))
        }
        return if (res.code == 0) {
            Result.success(null)
        } else {
            Result.failure(CommonApiException())
        }

    }


    /**
     * 获取订单未确认数量
     *
     * @param shopId 店铺id
     */
    suspend fun getUnconfirmedOrderQuantity(
        shopId: String
    ): Result<Int> {
        // The unconfirmed count comes from the sub-order quantity endpoint filtered to status
        // UNCONFIRMED.
        val params = mapOf<String, Any?>(
            "shop_id" to shopId, "status" to "UNCONFIRMED"
        )
        val res = withContext(Dispatchers.IO) {
            orderApi.countSubOrderQuantity(params)
        }
        val data = res.data
        // On code 0, a null body or a null total both count as 0, so a missing body reads as "no
        // unconfirmed orders" rather than an error.
        return if (res.code == 0) {
            val number = data?.total ?: 0
            Result.success(number)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * 获取订单未支付数量
     *
     * @param shopId 店铺id
     */
    suspend fun getUnpaidOrderQuantity(
        shopId: String
    ): Result<Int> = withContext(Dispatchers.IO) {
        // The single async is awaited at once and wrapped in a list, so the check and the summing
        // below work over every response. With one element the sum is just that response's total,
        // for example a total of 3 gives 3 and a null total gives 0. This call is made without a
        // request id.
        val unpaidQuantityAsync = async { orderApi.countDishesOrderQuantity(mapOf("shop_id" to shopId, "status" to "UNPAID")) }
        val res = listOf(unpaidQuantityAsync.await())
        if (res.any {
                it.code != 0
            }) {
            // A non-zero code on any response fails the whole count before any total is added.
            return@withContext Result.failure(CommonApiException())
        }
        var number = 0
        res.forEach {
            val data = it.data
            number += data?.total ?: 0
        }
        Result.success(number)
    }

    /**
     * 退款订单
     *
     * @param shopId 店铺id
     * @param granterPinCode 授权PIN码
     */
    suspend fun refundOrder(
        shopId: String,
        orderId: String,
        refundReason: String,
        billId: String = "",
        deviceType: String,
        isReturnInventory: Boolean?,
        isRefundTips: Boolean?,
        refundReasonOther: String?,
        refundChannel: String? = null,
        paymentNo: String? = null,
        externalChannel: String? = null,
        granterPinCode: String = ""
    ): Result<Unit?> {
        // granter_pin_code and device_type are always sent, so an empty PIN goes out as "" rather
        // than being left out.
        val params = mutableMapOf<String, Any?>(
            "shop_id" to shopId,
            "order_id" to orderId,
            "refund_reason" to refundReason,
            "granter_pin_code" to granterPinCode,
            "device_type" to deviceType,
        ).apply {
            // The optional flags and the free-text reason are added only when present, so a null
            // isReturnInventory or isRefundTips means the key is not sent at all.
            if (!refundReasonOther.isNullOrBlank()) {
                set("refund_reason_other", refundReasonOther)
            }
            isReturnInventory?.let { set("is_return_inventory", it) }
            isRefundTips?.let { set("is_refund_tips", it) }
            // A non-empty billId marks a bill-level refund: it sends bill_id and leaves out
            // refund_channel, payment_no and external_channel even when they are given. Those
            // three go out only for order-level refunds, and only when non-blank.
            if (billId.isNotEmpty()) {
                set("bill_id", billId)
            } else {
                if (!refundChannel.isNullOrBlank()) {
                    set("refund_channel", refundChannel)
                }
                if (paymentNo.isNullOrBlank().not()) {
                    set("payment_no", paymentNo)
                }
                if (externalChannel.isNullOrBlank().not()) {
                    set("external_channel", externalChannel)
                }
            }

        }
        val res = withContext(Dispatchers.IO) {
            // 有账单id时按账单退款
            if (billId.isNotEmpty()) {
                orderApi.refundBill(params)
            } else {
                orderApi.refundOrder(params)
            }
        }

        // 28008 becomes ShiftIsNotOpenException and 29002 the localized permission message. Any
        // other non-zero code carries the server's msg, as in cancelOrder.
        return when (res.code) {
            0 -> {
                Result.success(null)
            }

            28008 -> {
                Result.failure( // 已打烊
                    ShiftIsNotOpenException()
                )
            }

            29002 -> {
                Result.failure( // 权限不足
                    CommonApiException(
                        StringUtils.getString(R.string.prmission_insufficient_tips)
                    )
                )
            }

            else -> {
                Result.failure(
                    CommonApiException(
                        res.msg
                    )
                )
            }
        }
    }

    /**
     * 修改订单成交价
     *
     * @param shopId 店铺id
     * @param orderPrice 价格
     * @param orderId 订单id
     * @param version 当前版本号，需要传
     * @param modifyReason 修改订单成交价原因
     */
    suspend fun updateOrderAmount(
        shopId: String,
        version: Long?,
        orderPrice: Double?,
        orderId: String,
        modifyReason: String
    ): Result<Boolean> {
        // The nullable version and price are passed through to the API unchanged. The result is
        // true on code 0; otherwise it fails without the server message.
        val res = withContext(Dispatchers.IO) {
            orderApi.updatePosDishes(
                mapOf(
                    "shop_id" to shopId, "version" to version, "order_price" to orderPrice,
                    "order_id" to orderId, "modify_reason" to modifyReason
                )
            )
        }
        return if (res.code == 0) {
            Result.success(true)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * 修改就餐人数
     *
     * @param orderId 订单id
     * @param shopId 店铺id
     * @param numberOfDiners 就餐人数
     */
    suspend fun updateNumberOfDiners(
        orderId: String,
        shopId: String,
        numberOfDiners: Int
    ): Result<Int> {
        // On success the value is res.code, which is always 0 on that branch, so callers only
        // learn that the update worked.
        val params = mutableMapOf<String, Any?>(
            "order_id" to orderId,
            "shop_id" to shopId,
            "number_of_diners" to numberOfDiners
        )
        val res = withContext(Dispatchers.IO) {
            orderApi.updateNumberOfDiners(params)
        }
        return if (res.code == 0) {
            Result.success(res.code)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * 分配订单给人
     *
     * @param employeeId 员工id
     * @param orderId 订单id
     * @param shopId 店铺id
     */
    suspend fun assignOrderToEmployee(
        employeeId: String,
        orderId: String,
        shopId: String
    ): Result<Int> {
        val params = mutableMapOf<String, Any?>(
            "employee_id" to employeeId,
            "order_id" to orderId,
            "shop_id" to shopId
        )
        val res = withContext(Dispatchers.IO) {
            orderApi.assignToEmployee(params)
        }
        // 2006 becomes AssignToEmployeePermissionException so a permission refusal can be told
        // apart from other errors. On success the value is always 0.
        return when (res.code) {
            0 -> {
                Result.success(res.code)
            }

            2006 -> {
                Result.failure(AssignToEmployeePermissionException())
            }

            else -> {
                Result.failure(CommonApiException())
            }
        }
    }

    /**
     * 转台
     *
     * @param dishesItems 订单商品
     * @param orderId 订单id
     * @param shopId 店铺id
     * @param targetSeatNumber 转到的新坐位号
     */
    suspend fun transferDishes(
        dishesItems: List<*>,
        orderId: String,
        shopId: String,
        targetSeatNumber: String
    ): Result<Int> {
        // The dish items and the target seat number go in one request, so the whole selection
        // moves together or the call fails.
        val params = mutableMapOf<String, Any?>(
            "dishes_items" to dishesItems,
            "order_id" to orderId,
            "shop_id" to shopId,
            "target_seat_number" to targetSeatNumber
        )
        val res = withContext(Dispatchers.IO) {
            orderApi.transferDishesToTable(params)
        }
        // Only the code decides the result; on success the value is the code, always 0.
        return if (res.code == 0) {
            Result.success(res.code)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * 结单
     *
     * @param shopId 店铺id
     * @param orderId 订单id
     */
    suspend fun finishOrder(
        shopId: String,
        orderId: String
    ): Result<Unit?> {
        // Only the response code is checked and the body is dropped; any failure becomes an empty
        // CommonApiException.
        val res = withContext(Dispatchers.IO) {
            orderApi.urgeOrder(mapOf("shop_id" to shopId, "order_id" to orderId))
        }
        if (res.code == 0) {
            return Result.success(null)
        } else {
            return Result.failure(CommonApiException())
        }
    }

    /**
     * 关闭订单
     *
     * @param orderId 订单id
     * @param shopId 店铺id
     */
    suspend fun closeOrder(
        shopId: String,
        orderId: String
    ): Result<Unit?> {
        // Closing follows the same rule as finishOrder: code 0 gives a null success, and anything
        // else a message-less failure.
        val res = withContext(Dispatchers.IO) {
            orderApi.urgeDeliveryOrder(mapOf("shop_id" to shopId, "order_id" to orderId))
        }
        if (res.code == 0) {
            return Result.success(null)
        } else {
            return Result.failure(CommonApiException())
        }
    }

    /**
     * 检测订单状态
     */
    suspend fun checkOrderStatus(
        orderId: String
    ): Result<Unit?> {
        // 12009 becomes OrderStatusAbnormalException so callers can tell a status conflict from
        // other errors; code 0 is success.
        val res = withContext(Dispatchers.IO) {
            orderApi.cancelSubOrder(mapOf("sub_order_id" to orderId))
        }
        when (res.code) {
            0 -> {
                return Result.success(null)
            }

            12009 -> {
                return Result.failure(OrderStatusAbnormalException())
            }

            else -> {
                return Result.failure(CommonApiException())
            }
        }
    }

    /**
     * Uses the same code mapping as checkOrderStatus but also sends shopId, and it calls a
     * separate endpoint.
     */
    suspend fun verifyOrderStatus(shopId: String, orderId: String): Result<Unit?> {
        val res = withContext(Dispatchers.IO) {
            orderApi.confirmSubOrder(mapOf("shop_id" to shopId, "sub_order_id" to orderId))
        }
        when (res.code) {
            0 -> {
                return Result.success(null)
            }

            12009 -> {
                return Result.failure(OrderStatusAbnormalException())
            }

            else -> {
                return Result.failure(CommonApiException())
            }
        }
    }

    /**
     * The check is keyed by bill id but uses the same mapping, so a bill status conflict also
     * shows up as OrderStatusAbnormalException.
     */
    suspend fun checkBillStatus(billId: String): Result<Unit?> {
        val res = withContext(Dispatchers.IO) {
            orderApi.markSubOrderAbnormal(mapOf("sub_order_id" to billId))
        }
        when (res.code) {
            0 -> {
                return Result.success(null)
            }

            12009 -> {
                return Result.failure(OrderStatusAbnormalException())
            }

            else -> {
                return Result.failure(CommonApiException())
            }
        }
    }

    /**
     * Works the same way for a payment id: 12009 gives OrderStatusAbnormalException, and every
     * other non-zero code a generic failure.
     */
    suspend fun checkPaymentStatus(paymentId: String): Result<Unit?> {
        val res = withContext(Dispatchers.IO) {
            orderApi.markSubOrderNormal(mapOf("sub_order_id" to paymentId))
        }
        when (res.code) {
            0 -> {
                return Result.success(null)
            }

            12009 -> {
                return Result.failure(OrderStatusAbnormalException())
            }

            else -> {
                return Result.failure(CommonApiException())
            }
        }
    }

    /**
     * 获取订单详情
     *
     * @param orderId 订单id
     */
    suspend fun getOrderDetail(
        orderId: String
    ): Result<OnlineOrderDetailModel> {
        // Code 0 with a null body is treated as a failure, so success always holds a non-null
        // value.
        val res = withContext(Dispatchers.IO) {
            orderApi.getOnlineOrderDetail(orderId)
        }
        val data = res.data
        return if (res.code == 0 && data != null) {
            Result.success(data)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * 获取订单账单
     *
     * @param orderId 订单id
     */
    suspend fun getOrderBill(
        shopId: String, orderId: String
    ): Result<BaseListModel<OpenPriceListModel>> {
        // The API gets orderId before shopId, the reverse of this method's own parameter order.
        val res = withContext(Dispatchers.IO) {
            orderApi.getOpenPriceList(orderId, shopId)
        }
        val data = res.data
        return if (res.code == 0 && data != null) {
            Result.success(data)
        } else {
            Result.failure(CommonApiException())
        }
    }

    /**
     * 获取订单汇总
     *
     * @param orderId 订单id
     */
    suspend fun getOrderSummary(
        shopId: String, orderId: String
    ): Result<PhoneParentOrderDetailModel> {
        // Follows the same rule as getOrderDetail: success needs both code 0 and a non-null body.
        val res = withContext(Dispatchers.IO) {
            orderApi.getPosParentOrderDetail(orderId, shopId)
        }
        val data = res.data
        return if (res.code == 0 && data != null) {
            Result.success(data)
        } else {
            Result.failure(CommonApiException())
        }
    }


    /**
     * The factory builds a new PagingSource each time it is called, so after an invalidation a
     * fresh source starts over with the same queryParams. The value 20 goes to both the config and
     * the source so they agree on page length. PagingConfig's default initial load is three pages,
     * so the first load asks for 60 items.
     */
    fun getParentOrders(queryParams: Map<String, Any?>): Flow<PagingData<OrderItemModel>> {
        val pageSize = 20
        return Pager(
            config = PagingConfig(pageSize = pageSize),
            pagingSourceFactory = {
                ParentOrderListPagingSource(
                    orderApi,
                    queryParams.filterValues { it != null }.mapValues { it.value!! }.toMutableMap(),
                    pageSize
                )
            }
        ).flow
    }

    /**
     * Sub-orders page the same way as parent orders: a new source per invalidation, with page size
     * 20 shared by the config and the source.
     */
    fun getSubOrders(queryParams: Map<String, Any?>): Flow<PagingData<OrderItemModel>> {
        val pageSize = 20
        return Pager(
            config = PagingConfig(pageSize = pageSize),
            pagingSourceFactory = {
                SubOrderListPagingSource(
                    orderApi,
                    queryParams.filterValues { it != null }.mapValues { it.value!! }.toMutableMap(),
                    pageSize
                )
            }
        ).flow
    }

    /**
     * 获取订单支付列表
     *
     * orderId 订单Id
     */
    suspend fun getOrderPayment(shopId: String, orderId: String): Result<PhoneSubOrderDetailModel> {
        // Code 0 alone is not enough here either; a null body turns into a CommonApiException.
        val res = withContext(Dispatchers.IO) {
            orderApi.getPhoneSubOrderDetail(orderId, shopId)
        }
        val data = res.data
        if (res.code == 0 && data != null) {
            return Result.success(data)
        } else {
            return Result.failure(CommonApiException())
        }
    }


    /**
     * Only the Pager config receives pageSize here; the source is built from just the API and the
     * query params.
     */
    fun getPhoneOnlineOrders(queryParams: Map<String, Any?>): Flow<PagingData<OnlineOrderListItemModel>> {
        val pageSize = 20
        return Pager(
            config = PagingConfig(pageSize = pageSize),
            pagingSourceFactory = {
                PhoneOnlineOrderListPagingSource(
                    orderApi,
                    queryParams.toMutableMap(),
                )
            }
        ).flow
    }

}
