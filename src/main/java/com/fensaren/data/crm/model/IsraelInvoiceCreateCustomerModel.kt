/*
 * Immutable customer fields, each defaulting to an empty string.
 */
package com.fensaren.data.crm.model

data class IsraelInvoiceCreateCustomerModel(
    val address: String = "",
    val name: String = "",
    val phone: String = "",
    val tax_id: String = "",
)
