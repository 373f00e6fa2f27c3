/*
 * Gathers one shop's identity, country and timezone, plus two nullable flags, is_change_tz and
 * is_12_hour_schedule, so a missing flag stays null rather than false.
 */
package com.fensaren.data.shop.model

data class TimezoneShopInfoModel(
        val country: String?,
        val is_change_tz: Boolean?,
        val shop_id: String?,
        val shop_name: String?,
        val store_code: String?,
        val timezone:  TimezoneSettingModel?,
        val is_12_hour_schedule: Boolean?
)
