/*
 * Holds one category's sales totals in nullable, mutable fields that default to empty or zero.
 */
package com.fensaren.data.change_schedule.model

data class ProductCategoryModel(
    var category_name: String? = "",
    var currency: String? = "",
    var id: String? = "",
    var sales_amount: Long? = 0,
    var sales_quantity: Int? = 0
)
