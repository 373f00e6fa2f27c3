package com.fensaren.export_db.entity

/**
 * One group of a combo dish. group_type 0 is a fixed group whose products all come with the
 * combo; other types let the customer pick up to max_select_count products.
 */
data class DishComboModel(
    var id: String = "",
    var name: String = "",
    var group_type: Int = 0,
    var max_select_count: Int? = null,
    var products: List<DishComboProductModel>? = null
)
