/*
 * Discount setting without category; name, type and value must be non-null.
 */
package com.fensaren.data.shop.model

data class SpecialDiscountSettingModel(
    val name: String,
    val type: String,
    val value: String
)
