package com.fensaren.data.delivery.orderpin.model

import com.google.gson.annotations.SerializedName

/**
 * total has no default, unlike every other field, so code that builds this model must always pass
 * it.
 */
data class DeliveryListModel(
    @SerializedName("anchor_id")
    val anchorId: String? = "",
    val total: Int?,
    val items: List<DeliveryListItemModel>? = null,
    @SerializedName("order_status_quantity")
    val orderQuantityList: OrderQuantityModel = OrderQuantityModel(),
    @SerializedName("order_type_quantity")
    val orderTypeQuantity: OrderTypeQuantityModel = OrderTypeQuantityModel()
)
