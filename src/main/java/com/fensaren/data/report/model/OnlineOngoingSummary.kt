/*
 * Holds the unpaid amount and unpaid order count for ongoing online orders.
 */
package com.fensaren.data.report.model

data class OnlineOngoingSummary(
    val currency: String,
    val unpaid_amount: Long,
    val unpaid_order_quantity: Int
)
