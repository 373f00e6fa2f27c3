/*
 * Pairs a name with a rate that is kept as a nullable string, not a number.
 */
package com.fensaren.data.shop.model

data class SubCharge(
        val name: String?,
        val rate: String?
)
