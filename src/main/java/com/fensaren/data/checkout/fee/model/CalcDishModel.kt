package com.fensaren.data.checkout.fee.model

/**
 * Card prices default to null, keeping unset apart from zero; share quantity defaults to numerator
 * 0 over denominator 1.
 */
data class CalcDishModel(
    var price_without_tax: Long = 0,
    val price_without_tax_card: Long?=null,
    var price_without_tax_discount: Long = 0,
    var price_without_tax_discount_card: Long?=null,
    var price_tax: Long = 0,
    val price_tax_card: Long?=null,
    var price_tax_discount: Long = 0,
    var price_tax_discount_card: Long?=null,
    var quantity: Int = 0,
    var special_discount_name: String = "",
    var special_discount_type: String="",
    var share_quantity_denominator: Int = 1,
    var share_quantity_numerator: Int = 0,
    val dualPriceEnable: Boolean = false,
)
