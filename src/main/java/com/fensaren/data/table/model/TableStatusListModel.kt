/*
 * Pairs an integer total with a nullable list of status entries, so callers must handle null
 * items.
 */
package com.fensaren.data.table.model

data class TableStatusListModel(val total: Int, val items: List<TableStatusModel>?)
