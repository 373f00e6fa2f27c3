/*
 * Holds a delivery platform's id, link and platform name, each nullable.
 */
package com.fensaren.data.shop.model

data class FullDeliveryPlatformInfo(
    val id: String?,
    val link: String?,
    val platform: String?
)
