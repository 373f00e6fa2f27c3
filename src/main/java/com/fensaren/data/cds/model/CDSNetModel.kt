/*
 * Pairs a shop id with that shop's display settings.
 */
package com.fensaren.data.cds.model

/**
 * display_setting defaults to a new settings object with all defaults.
 */
data class CDSNetModel(var shop_id: String = "",
                       var display_setting: CDSDisplaySettingModel = CDSDisplaySettingModel()
                       )
