/*
 * Request fields with empty-string defaults plus a required nested customer model.
 */
package com.fensaren.data.crm.model

data class IsraelInvoiceCreateModel(
    val checkout_record_id: String = "",
    val order_id: String = "",
    val type: String = "",
    val customer: IsraelInvoiceCreateCustomerModel
)
