/*
 * Wraps a nullable list of layout sections, where null is distinct from an empty list.
 */
package com.fensaren.data.table.model

data class TablelayoutModel(
    val sections: List<TableLayoutSectionModel>?,
)
