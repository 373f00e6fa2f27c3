/*
 * Pairs an invoice id with its status; both are nullable and default to null.
 */
package com.fensaren.data.crm.model

data class InvoiceInfoModel(
    var id: String? = null,
    var status: String? = null,
)
