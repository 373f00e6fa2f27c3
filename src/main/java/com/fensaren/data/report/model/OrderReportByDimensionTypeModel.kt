/*
 * Wraps a nullable list of item rows with totals and a currency, all nullable.
 */
package com.fensaren.data.report.model

data class OrderReportByDimensionTypeModel(
    val currency: String?,
    val items: List<OrderReportByDimensionTypeItemModel>?,
    val total_amount: Long?,
    val total_quantity: Int?,
    val valid_quantity_total: Int?
)
