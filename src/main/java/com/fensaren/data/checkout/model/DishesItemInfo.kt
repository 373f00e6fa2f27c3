/*
 * Pairs a total with dish items of the order-detail DishesItem type, not this package's.
 */
package com.fensaren.data.checkout.model

data class DishesItemInfo(
    var total: Int? = 0,
    var items: List<com.fensaren.data.order.model.detail_v2.DishesItem>? = null
)
