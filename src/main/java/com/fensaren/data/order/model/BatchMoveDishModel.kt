/*
 * An immutable record that pairs dishes_item_id, quantity and sub_order_id, and all three must be
 * supplied.
 */
package com.fensaren.data.order.model

data class BatchMoveDishModel(
    val dishes_item_id : String,
    val quantity: Int,
    val sub_order_id: String
)
