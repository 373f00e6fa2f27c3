/*
 * Holds a nullable custom currency symbol and a nullable print flag.
 */
package com.fensaren.data.shop.model

data class PrintCurrencySymbolSetting(
    val custom_symbol: String?,
    val is_print: Boolean?,
)
