/*
 * Holds two string lists, two flags and a tips option, each nullable.
 */
package com.fensaren.data.shop.model

data class CdsDisplaySetting(
    val carousels: List<String>?,
    val half_screen_pictures: List<String>?,
    val is_display_info: Boolean?,
    val is_display_member_info: Boolean?,
    val tips_option: CdsTipsOption?
)
