/*
 * Holds two nullable string settings, interactive_display_cds and terminal_self_service.
 */
package com.fensaren.data.shop.model

data class TipsEntrySettingModel(
    val interactive_display_cds:String?,
    val terminal_self_service: String?
)
