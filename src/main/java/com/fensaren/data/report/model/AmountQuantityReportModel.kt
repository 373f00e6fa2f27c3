package com.fensaren.data.report.model

/** A report section of named rows (amount and quantity each), with its totals. */
data class AmountQuantityReportModel(
    val items: List<AmountQuantityReportItemModel>? = null,
    val quantity: Int? = 0,
    val amount: Long? = 0,
)

/** One row of a report section; sub_list holds the rows printed beneath it. */
data class AmountQuantityReportItemModel(
    val name: String? = null,
    val quantity: Int? = 0,
    val amount: Long? = 0,
    val sub_list: List<AmountQuantityReportItemModel>? = null,
)
