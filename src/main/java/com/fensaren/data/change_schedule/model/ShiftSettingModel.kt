/*
 * Immutable shift settings for one shop_id; every field is nullable, so readers must handle null.
 */
package com.fensaren.data.change_schedule.model

data class ShiftSettingModel (
    val is_hide_amount_in_cash_box : Boolean?,
    val shop_id : String?,
    val regular_settlement_setting : ShiftSettlementSettingModel?,
    val is_all_employees_use_same_shift : Boolean?,
    val is_hide_sensitive_info : Boolean?
)
