/*
 * Wraps one nullable reset_mode string, so callers must handle null.
 */
package com.fensaren.data.shop.model

data class MealNumberSetting(
    val reset_mode: String?
)
