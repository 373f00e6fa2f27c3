/*
 * Holds one delivery order as Gson parses it from JSON, with a nested BookingPickUpModel for the
 * expected pick-up window and a FlagsModel. Because every constructor parameter has a default,
 * Kotlin also generates a no-argument constructor, so keys absent from the JSON keep these
 * defaults.
 */
package com.fensaren.data.delivery.orderpin.model

import com.google.gson.annotations.SerializedName

data class DeliveryListItemModel(
    @SerializedName("amount_display") val amountDisplay: Long = 0L, //订单实际支付金额
    @SerializedName("booking_pick_up_at") val bookingPickUpAt: BookingPickUpModel? = null,
    @SerializedName("currency") val currency: String = "", // 货币标识
    @SerializedName("delivery_method") val deliveryMethod: String = "", // 配送模式
    @SerializedName("dishes_quantity") val dishesQuantity: Int = 0, //菜品数量
    @SerializedName("driver") val driver: String? = "",
    @SerializedName("meal_number") val mealNumber: String = "",
    @SerializedName("order_id") val orderId: String = "", // 订单ID
    @SerializedName("pick_up_ttl") val pickUpTtl: Int = 0,//配送超时时间
    var pick_up_at: Long = 0,//接单时间
    var accepted_deadline_at: Long = 0,//接单截止时间
    var order_at: Long = 0,//下单时间
    @SerializedName("platform") val platform: String = "",
    @SerializedName("platform_order_id") val platformOrderId: String = "",
    @SerializedName("status") val status: String = "", // 订单配送状态
    @SerializedName("flags") val flags: FlagsModel = FlagsModel(),
    val is_third_party: Boolean = false,//是否是第三方
    var platform_merchant_name: String? = "",//商户名称
    var delivery_status: String? = "", //配送状态
    var platform_store_id: String? = "", //第三方门店id
    var payment_method: String? = "", //付款方式
    var is_urge: Boolean = false,//是否被催单
    val platform_icon: String? = null,
    val platform_name: String? = null,
)
