/*
 * Holds one discount option's name, taken_type and value as strings, any of which may be null.
 */
package com.fensaren.data.shop.model

data class DiscountOption(
    val name: String?,
    val taken_type: String?,
    val value: String?
)
