/*
 * Tax report with amount, currency, payable taxes and refund-order tax, all nullable.
 */
package com.fensaren.data.report.model

data class TaxReportModel(
    val amount: Long?,
    val currency: String?,
    val payable_taxes: List<ReportTaxModel>?,
    val refund_order_tax: Long?
)
