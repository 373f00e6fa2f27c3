/*
 * Wraps the bar tab entries; items is nullable, so callers must null-check it.
 */
package com.fensaren.data.bar_tab.model

data class BarTabListModel(
    val items: List<BarTabListItemModel>?
)
