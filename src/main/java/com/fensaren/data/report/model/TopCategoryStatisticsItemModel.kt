/*
 * One category's sales amount, amount ratio and quantity, with every field nullable.
 */
package com.fensaren.data.report.model

data class TopCategoryStatisticsItemModel(
    val name: String?,
    val category_id: String?,
    val sales_amount: Long?,
    val sales_amount_ratio: Double?,
    val sales_quantity: Int?
)
