/*
 * Holds an order's user details; every field is nullable, and address starts null.
 */
package com.fensaren.data.checkout.model

data class OrderDetailUser(
    var device_id: String? = "",
    var name: String? = "",
    var remark: String? = "",
    var today_order_count: Int? = 0,
    var user_id: String? = "",
    var address: OrderDetailAddress? = null
)
