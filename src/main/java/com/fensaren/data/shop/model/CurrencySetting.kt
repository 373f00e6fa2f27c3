/*
 * Currency with decimal places, decimal and thousand separators, and an optional storage exponent.
 */
package com.fensaren.data.shop.model

data class CurrencySetting(
    val currency: String,
    val decimal_places: Int,
    val decimal_separator: String,
    val thousand_separator: String,

    val amount_storage_accuracy_exponent: Int? //币种精度
)
