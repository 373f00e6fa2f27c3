package com.fensaren.data.report.model

/**
 * Dish Detail Report Model
 */
data class DishDetailReportModel(
    val attribute_details: List<AttributeDetailModel>?,
    val currency: String?,
    val shop_id: String?,
    val spu_id: String?,
    val spu_name: String?,
    val total_sales_amount: Long?,
    val total_sales_quantity: Int?,
)
