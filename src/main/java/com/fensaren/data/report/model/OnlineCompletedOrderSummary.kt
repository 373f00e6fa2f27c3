/*
 * Holds completed online order totals with nested sales, store and tax breakdowns.
 */
package com.fensaren.data.report.model

/**
 * Only payable_tax_total and store_details are nullable.
 */
data class OnlineCompletedOrderSummary(
    val currency: String,
    val payable_tax_total: Long?,
    val net_sales_amount: Long,
    val paid_amount: Long,
    val paid_quantity: Int,
    val refunded_amount: Long,
    val refunded_quantity: Int,
    val sales_details: OnlineSalesDetails,
    val store_details: List<OnlineStoreDetails>?,
    val tax_details: TaxDetailsModel
)
