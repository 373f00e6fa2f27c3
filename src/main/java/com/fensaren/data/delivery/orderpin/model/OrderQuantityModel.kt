/*
 * Holds order counts per order status, read from snake_case JSON keys, with each count zero until
 * it is set.
 */
package com.fensaren.data.delivery.orderpin.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is a var, so counts can change after construction, and total stays null when it is
 * not given.
 */
data class OrderQuantityModel(
    @SerializedName("quantity_in_upcoming")
    var upcomingQuantity: Int = 0,
    @SerializedName("quantity_in_preparing")
    var preparingQuantity: Int = 0,
    @SerializedName("quantity_in_ready")
    var readyQuantity: Int = 0,
    @SerializedName("quantity_in_out_of_delivery")
    var outOfDeliveryQuantity: Int = 0,
    @SerializedName("quantity_in_to_accept")
    var toAcceptQuantity: Int = 0,
    var total: Int? = null
)
