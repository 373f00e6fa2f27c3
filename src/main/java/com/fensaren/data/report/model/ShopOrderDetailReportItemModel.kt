/*
 * Holds one time-stamped row of order and discount totals, and any of its fields may be null.
 */
package com.fensaren.data.report.model

data class ShopOrderDetailReportItemModel(
    val discount_order_quantity: Int?,
    val discount_sales_amount: Long?,
    val order_amount: Long?,
    val order_quantity: Int?,
    val per_amount: Long?,
    val time_stamp: Long?

)
