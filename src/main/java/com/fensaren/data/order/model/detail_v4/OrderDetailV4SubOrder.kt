/*
 * Describes one sub-order with no defaults, so all six values must be given; only dishes_items is
 * non-null.
 */
package com.fensaren.data.order.model.detail_v4

import com.fensaren.data.order.model.detail_v2.DishesItem

data class OrderDetailV4SubOrder(
    val id: String?,
    val dishes_items: List<DishesItem>,
    val status: String?,
    val type: String?,
    val create_at: Long?,
    val remark: String?
)
