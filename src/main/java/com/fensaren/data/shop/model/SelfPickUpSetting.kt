/*
 * Groups four nullable flags and one nullable integer for self pick-up; because every field may be
 * null, callers must handle absence.
 */
package com.fensaren.data.shop.model

data class SelfPickUpSetting(
    val is_accept:Boolean?,
    val is_accept_cash_on_delivery:Boolean?,
    val is_allow_pre_order:Boolean?,
    val is_auto_accept_after_paid:Boolean?,
    val meal_prepare_time:Int?
)
