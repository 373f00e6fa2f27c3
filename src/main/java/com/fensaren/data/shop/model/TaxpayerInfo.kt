/*
 * Carries four nullable text fields describing a taxpayer, with no validation applied here.
 */
package com.fensaren.data.shop.model

data class TaxpayerInfo(
    val address: String?,
    val name: String?,
    val store_number: String?,
    val tin: String?
)
