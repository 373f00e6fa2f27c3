/*
 * Carries a dish's quantity, two price fields, an optional special discount and a shared-quantity
 * fraction whose numerator and denominator both default to zero.
 */
package com.fensaren.data.checkout.fee.model

data class CalcDiscountTaxAmountDishModel(
    var quantity: Int,
    var priceTax: Long,
    var special_discount: SpecialDiscountModel?,
    var beforeTax: Long,
    var share_quantity_denominator: Int = 0,// 共節分母
    var share_quantity_numerator: Int = 0// 共節分子
)
