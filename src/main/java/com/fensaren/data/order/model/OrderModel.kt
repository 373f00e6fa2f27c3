/*
 * A page of order items with a total count; items may be null.
 */
package com.fensaren.data.order.model

data class OrderModel(
    val total:Int,
    val items:List<OrderItemModel>?,
)
