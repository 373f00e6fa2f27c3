/*
 * Describes a service fee whose value is held as a string, with an optional nested Tax.
 */
package com.fensaren.data.shop.model

data class ServiceFee(
    val is_taxable: Boolean?,
    val order_types: List<String?>?,
    val taken_type: String?,
    val tax: Tax?,
    val value: String?
)
