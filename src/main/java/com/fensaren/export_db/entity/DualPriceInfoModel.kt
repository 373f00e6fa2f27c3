/*
 * Holds a base-price flag, a type string and an optional PriceInfoModel list.
 */
package com.fensaren.export_db.entity

data class DualPriceInfoModel(
    var is_base_price: Boolean = false,
    var type: String = "",
    var price_list: List<PriceInfoModel>? = null,
)
