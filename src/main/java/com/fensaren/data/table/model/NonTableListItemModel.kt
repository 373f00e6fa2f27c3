/*
 * Describes one non-table entry, with its ids, group, shop and number, plus canvas, shape and
 * style settings for drawing it.
 */
package com.fensaren.data.table.model

/**
 * String fields start empty rather than null, and the ellipse, rect and style configs default to
 * null.
 */
data class NonTableListItemModel(
    var table_id:String = "",
    var group_id:String = "",
    var group_name:String = "",
    var shop_id:String = "",
    var table_num:String = "",
    var canvas: Canvas?=null,
    var type:String? = "",
    var render_type:String? = "",
    var shape_type:String? = "",
    var ellipse_config: EllipseConfig? = null,
    var rect_config: RectConfig? = null,
    var style_config: StyleConfig? = null
)
