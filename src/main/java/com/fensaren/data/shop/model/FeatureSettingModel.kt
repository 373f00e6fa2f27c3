/*
 * Carries the on/off switches for a shop's features, plus an optional table QR setting, as one
 * data class.
 */
package com.fensaren.data.shop.model

/**
 * Every flag defaults to false except checkout_confirm, which defaults to true; caller_id has no
 * default, so each construction must pass it, even as null. Only checkout_confirm,
 * upload_print_log and fare_v2 are var and can change after construction.
 */
data class FeatureSettingModel(
    val shift: Boolean = false,
    val cash_drawer: Boolean = false,
    val delivery_integration: Boolean = false,
    val inventory: Boolean = false,
    val menu: Boolean = false,
    val printer: Boolean = false,
    val promotion_page: Boolean = false,
    val report: Boolean = false,
    val sales: Boolean = false,
    val table: Boolean = false,
    val crm: Boolean = false,
    val order_extra_option_modifier: Boolean = false,
    var checkout_confirm: Boolean = true,
    var upload_print_log: Boolean = false,
    var fare_v2: Boolean = false,
    val table_layout: Boolean = false,
    val table_setting: TableQRSettingModel? = null,
    val bill: Boolean = false,
    val is_12_hour_schedule: Boolean = false,
    val caller_id: Boolean?,
)
