/*
 * Maps currency codes to display symbols; symbolFor matches constant names exactly and returns an
 * empty string for any other code.
 */
package com.fensaren.project_common.utils

enum class PriceStrCurrencySymbolEnum(val symbol: String) {
    MYR("RM "),
    VND(" \u20AB"),
    THB("\u0E3F "),
    IDR("Rp "),
    TRY(" TL"),
    PHP("\u20B1 "),
    USD("$ "),
    USN("$ ");

    companion object {
        fun symbolFor(currency: String): String =
            entries.firstOrNull { it.name == currency }?.symbol ?: ""
    }
}
