/*
 * Holds a category sales report (currency, sales totals, top-N statistics and statistics for the
 * rest), with every field nullable.
 */
package com.fensaren.data.report.model

data class TopDishCategoryReportModel(
    val currency: String?,
    val others_statistics: OthersStatisticsModel?,
    val sales_amount: Long?,
    val sales_quantity: Int?,
    val topn_statistics: TopCategoryStatisticsModel?
)
