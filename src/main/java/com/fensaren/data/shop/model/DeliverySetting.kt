/*
 * Holds a shop's delivery settings; every field is nullable, so callers must handle absent values.
 */
package com.fensaren.data.shop.model

/**
 * Here the area limit is a Double and fee and starting price are Int.
 */
data class DeliverySetting(
    val create_at: Long?,
    val delivery_area_limit: Double?,
    val delivery_fee: Int?,
    val delivery_platform_info: List<FullDeliveryPlatformInfo>?,
    val delivery_platforms: List<DeliveryPlatform>?,
    val operating_status: String?,
    val shop_id: String?,
    val starting_price: Int?,
    val supported_delivery_platform: List<String>?,
    val third_party_platform_enable: Boolean?,
    val title: String?,
    val update_at: Long?
)
