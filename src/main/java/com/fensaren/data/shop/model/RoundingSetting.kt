/*
 * Mutable rounding setting in which only mode is nullable; rule and unit default to empty strings.
 */
package com.fensaren.data.shop.model

data class RoundingSetting(
    var mode: String? = "",
    var rule: String = "",
    var unit: String = ""
)
