/*
 * Settlement settings: an open flag and a maximum settlement period, each nullable.
 */
package com.fensaren.data.change_schedule.model

data class ShiftSettlementSettingModel(
    val is_open: Boolean?,
    val maximum_settlement_period: Int?
)
