/*
 * Bar tab settings for a shop, read from JSON by field name.
 */
package com.fensaren.data.bar_tab.model

/**
 * All fields are nullable; the warning threshold comes as a Long amount and an Int percent.
 */
data class BarTabSettingModel(
    val allow_payment_method: List<String>?,
    val default_auth_amount: Long?,
    val is_open_pre_auth: Boolean?,
    val is_open: Boolean?,
    val pre_auth_payment_method: String?,
    val shop_id: String?,
    val warning_amount: Long?,
    val warning_amount_percent: Int?,
)
