/*
 * One layout item: identifiers, type strings, shape data and style, all required and read-only.
 */
package com.fensaren.data.table.model

data class TableLayoutItemModel(
    val id: Int,
    val table_id: String,
    val name: String,
    val type: String,
    val render_type: String,
    val shape_type: String,
    val shape_data: ShapeModel,
    val style: StyleModel
)
