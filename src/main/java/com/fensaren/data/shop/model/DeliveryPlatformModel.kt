/*
 * Describes one delivery platform; only the key is required, and omitted fields default to
 * customized, status "on" and no icon URL.
 */
package com.fensaren.data.shop.model

import java.io.Serializable

data class DeliveryPlatformModel(
    val platform: String,
    val is_customized: Boolean? = true,
    val platform_icon_url: String? = null,
    val status: String? = "on"
) : Serializable
