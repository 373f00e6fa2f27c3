/*
 * Detail report wrapping a nullable list of dish category models.
 */
package com.fensaren.data.report.model

data class TopDishCategoryDetailReportModel(
    val categories: List<DishCategoryModel>?,
)
