package com.fensaren.data.report.model

/** One special operation (cancel, food_back, refund, temporary_charge, round_down, discount, open_price). */
data class SpecialOperationReportItemModel(
    val operation: String? = null,
)
