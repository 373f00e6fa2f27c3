/*
 * Immutable report setting that nests a ReportPushSetting; all three fields are nullable.
 */
package com.fensaren.data.shop.model

data class ReportSetting(
    val cycle_time: String?,
    val cycle_time_modifiable: Boolean?,
    val push_setting: ReportPushSetting?
)
