package com.fensaren.data.report.model

/** One product (or extra needing) of the product sales report: its sales in the period; every field may be null. */
data class ProductModel(
    val spu_id: String?,
    val name: String?,
    val sales_amount: Long?,
    val sales_amount_rate: Double?,
    val sales_quantity: Int?,
)
