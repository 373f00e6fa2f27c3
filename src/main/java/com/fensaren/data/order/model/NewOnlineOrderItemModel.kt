/*
 * Groups one online order's identifiers and status with nullable nested customer, delivery, fare,
 * flags, third-party and time details.
 */
package com.fensaren.data.order.model

data class NewOnlineOrderItemModel(
    val country: String,
    val customer: NewOnlineOrderItemCustomer?,
    val delivery_info: NewOnlineOrderItemDeliveryInfo?,
    val delivery_method: String,
    val dishes_quantity: Int,
    val fare: NewOnlineOrderItemFare?,
    val flags: NewOnlineOrderItemFlags?,
    val meal_number: String? = "",
    val order_id: String,
    val platform: String,
    val platform_name: String?,
    val platform_type: String?,
    val platform_icon: String?,
    val shop_id: String,
    val source: String,
    val status: String,
    val third_party_info: NewOnlineOrderItemThirdPartyInfo?,
    val times: NewOnlineOrderItemTimes?,
    var payment_method: String? = ""
)
