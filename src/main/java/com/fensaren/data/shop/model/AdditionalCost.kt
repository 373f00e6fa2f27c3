/*
 * Every property is nullable, so fields absent from source data stay null.
 */
package com.fensaren.data.shop.model

data class AdditionalCost (
    val is_taxable: Boolean?,
    val name: String?,
    val order_types: List<String>?,
    val taken_type: String?,
    val tax: Tax?,
    val value: String?
)
