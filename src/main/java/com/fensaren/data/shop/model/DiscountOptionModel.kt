/*
 * Carries the same three string fields as DiscountOption, but none of them may be null.
 */
package com.fensaren.data.shop.model

data class DiscountOptionModel(
    val name: String,
    val taken_type: String,
    val value: String
)
