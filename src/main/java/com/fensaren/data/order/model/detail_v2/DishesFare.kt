/*
 * Holds one dish's fare: the currency, several Long price amounts, and optional tax details, dual
 * prices and a tax list.
 */
package com.fensaren.data.order.model.detail_v2

/**
 * Every field has a default, so a no-argument instance has zero amounts and null optional parts.
 */
data class DishesFare(
    var currency: String = "",
    var discount_total: Long = 0L,
    var item_sale_price: Long = 0L,
    var origin_sale_price: Long = 0L,
    var sale_price: Long = 0L,
    var sub_total: Long = 0L,
    var weight_sale_price: Long = 0L,
    val item_price_tax: Long? = null,
    val tax: TaxModel? = null,
    val is_inclusive_tax: Boolean? = null,
    val is_tax_free: Boolean? = null,
    val item_price_pre_tax_hp: String? = null,
    val dual_price_list: List<DishesFareDualPriceModel>? = null,
    val taxes: List<TaxesModel>? = null
)
