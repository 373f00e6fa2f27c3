/*
 * Holds the display settings that CDSNetModel nests: two picture lists, two display flags and a
 * text size.
 */
package com.fensaren.data.cds.model

/**
 * Every field has a default, so it can be built with no arguments.
 */
data class CDSDisplaySettingModel(var carousels:List<String> = emptyList(),
                                  var half_screen_pictures:List<String> = emptyList(),
                                  var is_display_info: Boolean = true,
                                  var is_display_member_info: Boolean = true,
                                  var text_size: String = "")
