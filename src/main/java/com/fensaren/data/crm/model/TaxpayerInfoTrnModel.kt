/*
 * Mutable holder pairing a taxpayer number with its tax type, both optional.
 */
package com.fensaren.data.crm.model

data class TaxpayerInfoTrnModel(
    var number: String? = null,
    var tax_type: String? = null
)
