/*
 * Pairs a nullable list of table code items with a nullable total count.
 */
package com.fensaren.data.table.model

data class TableCodeModel(
    val items: List<TableCodeItemModel>?,
    val total: Int?
)
