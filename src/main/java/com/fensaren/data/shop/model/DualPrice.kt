/*
 * Holds dual-price settings with nested DualPricePayChannel entries; every property is nullable
 * and has no default.
 */
package com.fensaren.data.shop.model

data class DualPrice(
    val apply_to: List<String?>?,
    val base_price_type: String?,
    val card_price_surcharging: String?,
    val cash_price_discount: String?,
    val enable: Boolean?,
    val pay_channel_list: List<DualPricePayChannel?>?
)
