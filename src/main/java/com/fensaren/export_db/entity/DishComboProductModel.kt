package com.fensaren.export_db.entity

/**
 * A product inside a combo group: its quantity in the group, the price difference it adds to the
 * combo, and its own modifiers.
 */
data class DishComboProductModel(
    var id: String = "",
    var name: String = "",
    var quantity: Int = 0,
    var price_diff: Long? = null,
    var stock_status: String = "",
    var modifier_add_ons_list: List<ExtraModel>? = null
)
