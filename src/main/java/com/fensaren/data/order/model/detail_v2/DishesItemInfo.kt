/*
 * Pairs a nullable count, defaulting to zero, with a nullable list of dish items.
 */
package com.fensaren.data.order.model.detail_v2

data class DishesItemInfo(
    var total: Int? = 0,
    var items: List<DishesItem>? = null
)
