/*
 * Holds fare totals for several dishes; the tax fields, unlike the totals, are read-only after
 * construction.
 */
package com.fensaren.data.checkout.model

data class DishesFare(
    var currency:String = "",

    var discount_total:Long = 0,

    var item_sale_price:Long = 0,

    var origin_sale_price:Long = 0,

    var sale_price:Long = 0,

    var sub_total:Long = 0,

    var weight_sale_price:Long = 0,

    val item_price_tax: Long? = null,

    val tax: TaxModel? = null,

    val is_inclusive_tax: Boolean? = null,
    val is_tax_free: Boolean? = null,

    val item_price_pre_tax_hp : String? = null

)
