/*
 * Holds an online order's delivery driver name, user phone and username, all nullable.
 */
package com.fensaren.data.order.model

data class NewOnlineOrderItemDeliveryInfo(
    val driver_name: String?,
    val user_phone: String?,
    val username: String?,
)
