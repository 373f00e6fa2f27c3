/*
 * Holds a number and a tax_type, both as nullable strings.
 */
package com.fensaren.data.shop.model

data class InvoicingInfoConfigurationTRN(
    val number: String?,
    val tax_type: String?,
)
