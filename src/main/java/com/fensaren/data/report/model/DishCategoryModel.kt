package com.fensaren.data.report.model

/**
 * Dish Category Sales Item
 *
 * Note: Rates are Double
 */
data class DishCategoryModel(
    val category_id: String?,
    val currency: String?,
    val name: String?,
    val sales_amount: Long?,
    val sales_amount_rate: Double?,
    val sales_quantity: Int?,
    val sales_quantity_rate: Double?,
)
