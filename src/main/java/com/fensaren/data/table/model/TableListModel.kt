/*
 * Pairs a total count with a nullable list of table entries.
 */
package com.fensaren.data.table.model

data class TableListModel(
    val total: Int,
    val items: MutableList<TableListItemModel>?
)
