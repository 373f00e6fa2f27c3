/*
 * Holds a mutable, nullable list whose entries may themselves be null.
 */
package com.fensaren.data.table.model

data class EmptyTableListModel(
    var empty_table_list: MutableList<TableListItemModel?>? = null
)
