/*
 * Mutable style settings with snake_case names; unlike StyleModel, any field can be reassigned
 * after construction.
 */
package com.fensaren.data.table.model

data class StyleConfig(
    var background_color: String,
    var border_color: String,
    var border_radius: Int,
    var border_style: String,
    var border_width: Int,
    var font_color: String,
    var font_size: Int,
    var font_weight: Int,
)
