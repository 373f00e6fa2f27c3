/*
 * Describes one platform's status within a country as three strings.
 */
package com.fensaren.data.delivery.common.model

data class DeliveryPlatformStatusItemModel(
    val country: String,
    val platform: String,
    val status: String,
)
