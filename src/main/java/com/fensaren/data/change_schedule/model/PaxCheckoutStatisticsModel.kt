/*
 * Groups nullable per-pax checkout rows, their summary totals and a count.
 */
package com.fensaren.data.change_schedule.model

data class PaxCheckoutStatisticsModel(
    val items: MutableList<PaxCheckoutInfoModel>?,
    val summary: PaxCheckoutSummaryModel?,
    val total : Int?
)
