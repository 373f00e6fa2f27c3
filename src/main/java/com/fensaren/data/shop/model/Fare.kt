/*
 * Holds currency, current and original integer prices and a discount rate, all nullable.
 */
package com.fensaren.data.shop.model

data class Fare(
    val currency: String?,
    val current_price: Int?,
    val discount_rate: Double?,
    val origin_price: Int?
)
