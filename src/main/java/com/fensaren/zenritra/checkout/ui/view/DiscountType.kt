/*
 * Tells apart a discount given as a fixed amount from one given as a rate.
 */
package com.fensaren.zenritra.checkout.ui.view

enum class DiscountType {
    Amount, //折扣金额 DiscountAmount
    Percent //DiscountRate
}
