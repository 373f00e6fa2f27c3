/*
 * Holds bar tab settings for one shop_id: payment methods, auth and warning amounts, open flag,
 * all nullable.
 */
package com.fensaren.data.shop.model

data class BarTabSetting(
    val allow_payment_method: List<String>?,
    val default_auth_amount: Int?,
    val is_open: Boolean?,
    val pre_auth_payment_method: String?,
    val shop_id: String?,
    val warning_amount: Int?,
    val warning_amount_percent: Int?
)
