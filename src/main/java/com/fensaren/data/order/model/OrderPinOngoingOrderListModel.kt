/*
 * Ongoing-order list response with items and counts; only timeoutDays is renamed from its JSON
 * key, and it defaults to null.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName

data class OrderPinOngoingOrderListModel(
    val is_open_ivu: Boolean?,
    val ivu_number_count: Int,
    val total: Int,
    val items:List<OrderPinOngoingOrderModel>?,
    var handle_order_count: Int?,
    var timeout_order_count: Int?,
    @SerializedName("timeout_days")
    val timeoutDays:Int? = null
)
