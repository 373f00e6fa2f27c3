/*
 * Holds an online order's customer id, name and phone, each possibly null.
 */
package com.fensaren.data.order.model

data class NewOnlineOrderItemCustomer(
    val id: String?,
    val name: String?,
    val phone: String?,
)
