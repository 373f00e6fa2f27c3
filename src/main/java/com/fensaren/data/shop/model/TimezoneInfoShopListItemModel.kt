/*
 * Pairs one shop's id and name with its timezone setting, all nullable.
 */
package com.fensaren.data.shop.model

data class TimezoneInfoShopListItemModel(
        val shop_id: String?,
        val shop_name: String?,
        val timezone_setting: TimezoneSettingModel?)
