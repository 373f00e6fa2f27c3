/*
 * Groups shift options tied to a shop id and nests a RegularSettlementSetting; every field is
 * nullable, so callers must check each one.
 */
package com.fensaren.data.shop.model

data class ShiftSetting(
    val is_all_employees_use_same_shift: Boolean?,
    val is_hide_amount_in_cash_box: Boolean?,
    val is_hide_sensitive_info: Boolean?,
    val regular_settlement_setting: RegularSettlementSetting?,
    val shop_id: String?
)
