/*
 * Holds one unit conversion record, which pairs a from unit and a to unit with their conversion
 * ratio.
 */
package com.fensaren.data.inventory.model

data class UnitConversionModel(
    val belong_to: Int,
    var company_id: String,
    var convert_ratio: Number,//转换比例
    var from_unit_id: String,
    var from_unit_name: String,
    var id: String,
    var is_preset: Boolean,
    var shop_id: String,
    var to_unit_id: String,
    var to_unit_name: String,
)
