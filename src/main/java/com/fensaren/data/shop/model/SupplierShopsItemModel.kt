/*
 * Holds one supplier shop; every field is nullable, and only location has a default.
 */
package com.fensaren.data.shop.model

data class SupplierShopsItemModel(
    val location: LocationModel? = null,
    val name: String?,
    val provide_services: List<String>?,
    val setting: ShopSettingInfoModel?,
    val shop_id: String?,
    val timezone_setting: TimezoneSettingModel?
)
