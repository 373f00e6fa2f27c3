package com.fensaren.data.report.model

/** One attribute (option) of a product in the product sales detail: its sales in the period; every field may be null. */
data class AttributeDetailModel(
    val name: String?,
    val sales_amount: Long?,
    val sales_quantity: Int?,
)
