/*
 * Mutable name and Long amount pair, defaulting to empty and zero.
 */
package com.fensaren.data.checkout.model

data class SpecialDiscount(
    var name: String = "",
    var amount: Long = 0
)
