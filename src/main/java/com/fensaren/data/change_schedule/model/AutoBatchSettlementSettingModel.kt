/*
 * The automatic batch settlement setting kept on the device under "AutoBatchSettlementSettingForSale":
 * whether it is on, the daily time ("HH:mm") it runs at, when the setting was saved, and when the
 * last automatic settlement ran. A new model is off, with no time set.
 */
package com.fensaren.data.change_schedule.model

import java.util.Date

data class AutoBatchSettlementSettingModel(
    var enable: Boolean = false,
    var time: String? = null,
    var settingTime: Date? = null,
    var lastAutoSettlementTime: Date? = null,
)
