/*
 * Category rows plus overall sales amount, quantity and both ratios, all nullable.
 */
package com.fensaren.data.report.model

data class TopCategoryStatisticsModel(
    val items: List<TopCategoryStatisticsItemModel>?,
    val sales_amount: Long?,
    val sales_amount_ratio: Double?,
    val sales_quantity: Int?,
    val sales_quantity_ratio: Double?
)
