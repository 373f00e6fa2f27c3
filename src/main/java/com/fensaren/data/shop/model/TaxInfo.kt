/*
 * Holds one tax entry; every field is nullable, and rate is kept as text rather than a number.
 */
package com.fensaren.data.shop.model

data class TaxInfo(
    val id: String?,
    val is_default: Boolean?,
    val name: String?,
    val product_link_quantity: Int?,
    val rate: String?
)
