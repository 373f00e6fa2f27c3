/*
 * Describes one delivery platform a shop may support: availability flags, minimum app version,
 * names, logos and status, all nullable.
 */
package com.fensaren.data.shop.model

data class SupportDeliveryPlatform(
    val is_platform_abnormal: Boolean?,
    val is_version_support: Boolean?,
    val min_support_app_version: String?,
    val platform: String?,
    val platform_logo_url: String?,
    val platform_name: String?,
    val platform_unavailable_logo_url: String?,
    val status: String?
)
