/*
 * Mutable record of one priced option: ids, name, status strings, currency, and Long sale price
 * plus difference.
 */
package com.fensaren.data.dish.model

/**
 * Every field has a default, so Spec() builds an empty instance.
 */
data class Spec(
    var currency: String = "",
    var detail_status: String = "",
    var id: String = "",
    var is_default: Boolean = false,
    var name: String = "",
    var sale_price: Long = 0,
    var sale_price_diff: Long = 0,
    var sku_id: String = "",
    var status: String = ""
)
