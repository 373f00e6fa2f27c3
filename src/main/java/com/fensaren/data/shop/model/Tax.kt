/*
 * Describes one tax; its rate is kept as a string.
 */
package com.fensaren.data.shop.model

data class Tax(
    val id: String?,
    val is_default: Boolean?,
    val name: String?,
    val rate: String?
)
