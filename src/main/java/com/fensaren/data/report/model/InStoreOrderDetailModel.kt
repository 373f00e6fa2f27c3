/*
 * Carries nullable paid and refunded totals and counts, a per-order amount, a currency and a
 * ReportDetailsModel list.
 */
package com.fensaren.data.report.model

data class InStoreOrderDetailModel(
    val currency: String?,
    val paid_amount: Long?,
    val paid_quantity: Int?,
    val per_order_amount: Long?,
    val refunded_amount: Long?,
    val refunded_quantity: Int?,
    val report_details: List<ReportDetailsModel>?
)
