/*
 * E-invoice settings keyed by platform; both configuration parts default to null when omitted.
 */
package com.fensaren.data.shop.model

data class EInvoiceSettingModel(
    val platform: String?,
    val invoicing_configuration: EInvoiceSettingConfigurationModel? = null,
    val invoicing_info_configuration: InvoicingInfoConfigurationModel? = null
)
