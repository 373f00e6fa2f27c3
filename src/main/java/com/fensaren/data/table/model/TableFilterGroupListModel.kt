/*
 * Pairs a total count with a nullable list of filter group items.
 */
package com.fensaren.data.table.model

data class TableFilterGroupListModel(
    val total: Int,
    val items: List<TableFilterGroupListItemModel>?
)
