/*
 * Holds five nullable Boolean switches, where null stays distinct from false.
 */
package com.fensaren.data.shop.model

data class MenuFeatureSetting(
    val extra_needing: Boolean?,
    val extra_needing_options_code: Boolean?,
    val extra_options: Boolean?,
    val multi_language_menu: Boolean?,
    val multi_style_menu: Boolean?
)
