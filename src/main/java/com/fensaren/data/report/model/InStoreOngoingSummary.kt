/*
 * Holds a non-null summary of unpaid and split-paid ongoing in-store amounts.
 */
package com.fensaren.data.report.model

data class InStoreOngoingSummary(
    val currency: String,
    val split_paid_amount: Long,
    val unpaid_amount: Long,
    val unpaid_order_quantity: Int
)
