/*
 * List item holding a delivery platform's enum, name and icon URL, all nullable.
 */
package com.fensaren.data.shop.model

data class DeliveryPlatformListItemModel(
    val enum: String?,
    val name: String?,
    val icon_url: String?,
)
