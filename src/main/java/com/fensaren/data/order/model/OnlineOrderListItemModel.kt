/*
 * Describes one online order row as a data class, so equality, hashCode and copy() cover every
 * field in the constructor.
 */
package com.fensaren.data.order.model

import com.fensaren.data.delivery.common.model.DeliveryAddress

/**
 * payment_method and platform_type are var and may be reassigned after construction; they and
 * meal_number default to an empty string when omitted, yet still accept null, so readers must
 * handle both.
 */
data class OnlineOrderListItemModel(
    val order_id: String
    , val platform: String
    , val platform_order_id: String
    , val meal_number: String? = ""
    , val delivery_method: String
    , val currency: String
    , val amount_display: Long
    , val dishes_quantity: Int
    , val driver: String
    , val status: String
    , val flags: IsBookOrderModel
    , val order_at: Long
    , val update_at: Long
    , var payment_method: String? = ""
    , var platform_type: String? = ""
    , val platform_merchant_name: String?
    , val platform_name: String?
    /** 是否催单 */
    , val is_urge: Boolean?
    , val delivery_address: DeliveryAddress?
)
