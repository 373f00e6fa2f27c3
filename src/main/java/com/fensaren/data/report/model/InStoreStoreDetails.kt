/*
 * Holds one shop's in-store sales totals in a single currency: paid and refunded amounts with
 * their counts, plus net sales.
 */
package com.fensaren.data.report.model

data class InStoreStoreDetails(
    val currency: String,
    val net_sales_amount: Long,
    val paid_amount: Long,
    val paid_quantity: Int,
    val refunded_amount: Long,
    val refunded_quantity: Int,
    val shop_id: String,
    val shop_name: String
)
