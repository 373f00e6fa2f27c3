/*
 * Holds an order's user record; every field is nullable, so absent data stays null.
 */
package com.fensaren.data.order.model.detail

data class User(
    val address: Address?,
    val device_id: String?,
    val name: String?,
    val remark: String?,
    val today_order_count: Int?,
    val user_id: String?
)
