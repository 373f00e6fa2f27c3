/*
 * Pairs a service status string with a nullable list of supported delivery platforms.
 */
package com.fensaren.data.shop.model

data class ThirdPartyDeliverySetting(
    val service_status: String?,
    val support_platform: List<SupportDeliveryPlatform>?
)
