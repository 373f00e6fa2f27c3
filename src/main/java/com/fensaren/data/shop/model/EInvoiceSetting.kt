/*
 * Shop e-invoice settings: a platform name plus two nullable configuration parts.
 */
package com.fensaren.data.shop.model

data class EInvoiceSetting(
    val invoicing_configuration: InvoicingConfiguration?,
    val invoicing_info_configuration: InvoicingInfoConfiguration?,
    val platform: String?
)
