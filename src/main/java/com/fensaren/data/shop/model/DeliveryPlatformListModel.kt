/*
 * Holds the delivery platform entries, which may be absent as a whole.
 */
package com.fensaren.data.shop.model

data class DeliveryPlatformListModel(
    val platform_list: List<DeliveryPlatformListItemModel>?
)
