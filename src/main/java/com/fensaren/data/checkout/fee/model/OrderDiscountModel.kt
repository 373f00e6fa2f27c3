/*
 * Holds an order discount split into its untaxed and tax parts, both zero by default.
 */
package com.fensaren.data.checkout.fee.model

data class OrderDiscountModel(
    var without_tax_discount: Long = 0,
    var tax_discount: Long = 0
)
