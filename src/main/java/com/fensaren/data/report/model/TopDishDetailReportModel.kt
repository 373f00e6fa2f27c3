/*
 * Pairs a shop id and a data type with a product list; every field and list entry may be null.
 */
package com.fensaren.data.report.model

data class TopDishDetailReportModel(
    val data_type: String?,
    val products: List<ProductModel?>?,
    val shop_id: String?
)
