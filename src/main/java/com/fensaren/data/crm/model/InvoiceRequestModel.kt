/*
 * Serializable invoice request in which platform has no default and must be given; the other
 * fields default to empty strings or false.
 */
package com.fensaren.data.crm.model

import java.io.Serializable

/**
 * checkout_record_id is the only read-only property; all other properties can be reassigned after
 * construction.
 */
data class InvoiceRequestModel(
    var platform: String?,
    val checkout_record_id: String? = "",
    var customer_id: String? = "",
    var order_id: String? = "",
    var order_type: String? = "",
    var status: String? = "",
    var isSetupInvoicingInfoConfiguration: Boolean? = false
) : Serializable
