/*
 * Wraps the list of per-platform status items as one model.
 */
package com.fensaren.data.delivery.common.model

data class DeliveryPlatformStatusModel(
    val items: kotlin.collections.List<com.fensaren.data.delivery.common.model.DeliveryPlatformStatusItemModel>,
)
