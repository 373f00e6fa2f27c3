/*
 * Wraps time-stamped rows with overall totals and currency; only items is var, so that list can be
 * replaced later.
 */
package com.fensaren.data.report.model

data class ShopOrderDetailReportModel(
    val currency: String?,
    var items: List<ShopOrderDetailReportItemModel>?,
    val per_order_amount: Long?,
    val time_type: String?,
    val total_amount: Long?,
    val total_quantity: Int?

)
