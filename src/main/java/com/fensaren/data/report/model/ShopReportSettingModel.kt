package com.fensaren.data.report.model

/** The report cycle time (the hour a report day starts) that the selected shops share. */
data class ShopReportSettingModel(
    val cycle_time: String? = null,
)
