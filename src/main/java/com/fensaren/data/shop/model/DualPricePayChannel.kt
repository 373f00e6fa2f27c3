/*
 * Describes one payment channel and its price type; all five fields are nullable.
 */
package com.fensaren.data.shop.model

data class DualPricePayChannel(
    val enum: String?,
    val id: String?,
    val is_enum: Boolean?,
    val name: String?,
    val price_type: String?
)
