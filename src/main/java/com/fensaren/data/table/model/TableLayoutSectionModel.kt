/*
 * Groups layout items under a named canvas; the item list may be null.
 */
package com.fensaren.data.table.model

data class TableLayoutSectionModel(
    val id: Int,
    val name: String,
    val canvas: Canvas,
    val items: List<TableLayoutItemModel>?
)
