package com.fensaren.data.report.model

/** One point of the order detail curve: paid amount and count at a date (day or hour). */
data class ReportDetailsModel(
    val date: String? = null,
    val paid_amount: Long? = 0,
    val paid_quantity: Int? = 0,
)
