/*
 * Wraps one nullable mode string; the type adds no validation.
 */
package com.fensaren.data.shop.model

data class MenuSetting(
    val mode: String?
)
