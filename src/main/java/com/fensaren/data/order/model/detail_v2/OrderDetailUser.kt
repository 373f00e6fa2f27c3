/*
 * Holds user fields and an optional address; all are nullable, with defaults of empty strings,
 * zero and null.
 */
package com.fensaren.data.order.model.detail_v2

import com.fensaren.data.checkout.model.OrderDetailAddress

data class OrderDetailUser(
    var device_id: String? = "",
    var name: String? = "",
    var remark: String? = "",
    var today_order_count: Int? = 0,
    var user_id: String? = "",
    var address: OrderDetailAddress? = null
)
