/*
 * Groups a shop's ordering, printing, delivery and serving options as one immutable value, with
 * every property nullable so callers must pick their own default when an option is null.
 */
package com.fensaren.data.shop.model

/**
 * As a data class, configs with equal properties compare and hash equal, and copy() can change one
 * option while keeping the rest.
 */
data class MerchantShopSettingConfig(
    val delivery: MerchantDeliverySetting?,
    val delivery_auto_print_enable: Boolean?,
    val delivery_enable: Boolean?,
    val dine_in_serving_method: String?,
    val dishes_display_mode: String?,
    val dishes_order_comment_enable: Boolean?,
    val dishes_take_away_enable: Boolean?,
    val in_store_auto_print_enable: Boolean?,
    val is_open_ordering: Boolean?,
    val menu_style: String?,
    val order_extra_option_modifier: Boolean?,
    val print_enable: Boolean?,
    val printer_type: String?,
    val service_method: String?,
    val service_type: String?,
    val support_order_types: List<String>?,
    val take_away_auto_print_enable: Boolean?
)
