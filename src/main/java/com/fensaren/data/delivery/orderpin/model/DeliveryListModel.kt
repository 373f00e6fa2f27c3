package com.fensaren.data.delivery.orderpin.model

import com.google.gson.annotations.SerializedName

/**
 * Every field, total included, has a default, so code that builds this model may omit any of
 * them.
 */
data class DeliveryListModel(
    @SerializedName("anchor_id")
    val anchorId: String? = "",
    val total: Int? = null,
    val items: List<DeliveryListItemModel>? = null,
    @SerializedName("order_status_quantity")
    val orderQuantityList: OrderQuantityModel = OrderQuantityModel(),
    @SerializedName("order_type_quantity")
    val orderTypeQuantity: OrderTypeQuantityModel = OrderTypeQuantityModel()
)
