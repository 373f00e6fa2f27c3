/*
 * Groups the buyer's taxpayer details with order and shop identifiers; every field defaults to
 * null.
 */
package com.fensaren.data.crm.model

data class InvoiceIssueModel(
    var buyer: TaxpayerInfoModel? = null,
    var order_id: String? = null,
    var order_type: String? = null,
    var shop_id: String? = null
)
