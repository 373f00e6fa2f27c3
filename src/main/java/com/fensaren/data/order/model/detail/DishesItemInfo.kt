/*
 * The dish lines of one sub-order of an order detail, with their count.
 */
package com.fensaren.data.order.model.detail

data class DishesItemInfo(
    val total: Int? = 0,
    val items: List<DishItem>? = null
)
