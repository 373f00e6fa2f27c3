/*
 * Wraps group status entries with a total that may be null.
 */
package com.fensaren.data.table.model

data class TableGroupStatusListModel(
    val total: Int?,
    val items: List<TableGroupStatusModel>
)
