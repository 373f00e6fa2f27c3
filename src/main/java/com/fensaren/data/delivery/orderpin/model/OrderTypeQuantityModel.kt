/*
 * Holds order counts split by delivery type, read from snake_case JSON keys, with each mutable
 * count defaulting to zero.
 */
package com.fensaren.data.delivery.orderpin.model

import com.google.gson.annotations.SerializedName

data class OrderTypeQuantityModel(
    @SerializedName("quantity_in_platform_delivery")
    var platformDeliveryQuantity: Int = 0,
    @SerializedName("quantity_in_self_delivery")
    var selfDeliveryQuantity: Int = 0,
    @SerializedName("quantity_in_self_pick_up")
    var selfPickUpQuantity: Int = 0
)
