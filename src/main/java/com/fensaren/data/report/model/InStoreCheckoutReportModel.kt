/*
 * Carries an in-store checkout report, with sold and refunded item lists plus Long totals, every
 * field nullable.
 */
package com.fensaren.data.report.model

data class InStoreCheckoutReportModel(
    val items: List<InStoreCheckoutReportItemModel>?,
    val refund_items: List<InStoreCheckoutReportItemModel>?,
    val net_sales_total: Long?,
    val receive_total: Long?,
    val refund_total: Long?,
    val payable_tax_total: Long?,
)
