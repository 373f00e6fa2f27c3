/*
 * Holds one dual price entry of a dish fare, marked base or not and tagged by type.
 */
package com.fensaren.data.order.model.detail_v2

data class DishesFareDualPriceModel(
    var item_sale_price: Long = 0L,
    val item_price_tax: Long? = null,
    val item_price_pre_tax_hp: String? = null,
    var is_base_price: Boolean = false,
    var type: String = ""
)
