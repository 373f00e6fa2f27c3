/*
 * Mutable report setting whose defaults are an empty cycle time, not modifiable, and no push
 * setting.
 */
package com.fensaren.data.shop.model

data class ReportSettingModel(
    var cycle_time: String? = "",
    var cycle_time_modifiable: Boolean = false,
    var push_setting: ReportPushSettingModel? = null
)
