/*
 * Delivery platform entry where only platform has no default; the other three fields default to
 * null.
 */
package com.fensaren.data.shop.model

data class DeliveryPlatform(
    val is_customized: Boolean? = null,
    val platform: String?,
    val platform_icon_url: String? = null,
    val status: String? = null,
)
