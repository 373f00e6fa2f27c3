/*
 * Wraps a list of non-table entries that may be null.
 */
package com.fensaren.data.table.model

data class NonTableListModel(
    val items: List<NonTableListItemModel>?
)
