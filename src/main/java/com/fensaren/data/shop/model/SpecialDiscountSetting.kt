/*
 * Nullable discount setting with category, name, type and value, all as strings.
 */
package com.fensaren.data.shop.model

data class SpecialDiscountSetting(
    val category: String?,
    val name: String?,
    val type: String?,
    val value: String?
)
