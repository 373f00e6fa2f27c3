/*
 * Holds one dish's data in mutable fields, each defaulting to an empty string or empty list, so
 * Item() needs no arguments.
 */
package com.fensaren.data.dish.model

/**
 * Flag fields like is_tax_free are strings, not booleans.
 */
data class Item(
    var category_id_list: List<String> = emptyList(),
    var color_piece: String = "",
    var description: String = "",
    var dishes_code: String = "",
    var extra_needing_list: List<ExtraNeeding> = ArrayList(),
    var extra_option_list: List<ExtraOption> = ArrayList(),
    var imgs: List<String> = emptyList(),
    var is_open_price_switch: String = "",
    var is_tax_free: String = "",
    var is_weight_dishes_switch: String = "",
    var name: String = "",
    var spec_list: List<Spec> = ArrayList(),
    var spec_type: String = "",
    var weight_unit: String = "",
)
