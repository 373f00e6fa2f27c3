/*
 * Gathers nullable delivery settings, including a nullable list of FullDeliveryPlatformInfo
 * entries.
 */
package com.fensaren.data.shop.model

data class MerchantDeliverySetting(
    val delivery_area_limit: Double?,
    val delivery_fee: Int?,
    val delivery_platform_info: List<FullDeliveryPlatformInfo>?,
    val operating_status: String?,
    val starting_price: Int?,
    val support_delivery_platform: List<String>?,
    val third_party_platform_enable: Boolean?,
    val title: String?
)
