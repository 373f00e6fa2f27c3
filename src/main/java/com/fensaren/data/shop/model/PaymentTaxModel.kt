/*
 * Pairs a tax name with its rate, both held as nullable strings.
 */
package com.fensaren.data.shop.model

data class PaymentTaxModel(
    val name: String?,
    val rate: String?
)
