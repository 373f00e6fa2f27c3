/*
 * Wraps one nullable menu_style string that callers must null-check.
 */
package com.fensaren.data.shop.model

data class StyleSetting(
        val menu_style: String?
)
