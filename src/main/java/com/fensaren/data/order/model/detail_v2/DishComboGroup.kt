package com.fensaren.data.order.model.detail_v2

/**
 * One group of a combo dish and the products picked in it.
 */
data class DishComboGroup(
    var id: String = "",
    var products: List<DishComboProduct>? = null
)
