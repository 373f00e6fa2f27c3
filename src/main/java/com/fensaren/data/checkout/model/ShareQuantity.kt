/*
 * Holds a numerator and denominator pair as mutable Ints, with no defaults.
 */
package com.fensaren.data.checkout.model

data class ShareQuantity(
    var numerator:Int,
    var denominator:Int,
)
