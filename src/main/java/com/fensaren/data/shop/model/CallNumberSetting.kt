/*
 * Holds two optional flags, where null means unset rather than false.
 */
package com.fensaren.data.shop.model

data class CallNumberSetting(
    val is_show_delivery_order: Boolean?,
    val is_weaken_display: Boolean?
)
