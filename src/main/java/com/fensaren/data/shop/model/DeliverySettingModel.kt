/*
 * Holds a shop's delivery settings where only shop_id is required; here fee and starting price are
 * Long and the area limit is Int.
 */
package com.fensaren.data.shop.model

data class DeliverySettingModel(
    val delivery_area_limit: Int?,
    val delivery_fee: Long?,
    val delivery_platform_info: List<DeliveryPlatformInfo>?,
    val operatingStatus: String?,
    val shop_id: String,
    val starting_price: Long?,
    val delivery_platforms: List<DeliveryPlatformModel>?,
    val title: String?
)
