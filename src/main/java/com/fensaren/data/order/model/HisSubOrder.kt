/*
 * Describes one past sub-order as parsed from JSON, with each property mapped to its snake_case
 * key.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName

/**
 * dishesItems has no default, so every construction must pass it, even if only null.
 */
data class HisSubOrder(
    @SerializedName("create_at")
    var createAt: Long = 0,
    @SerializedName("creator")
    var creator: String? = "",
    @SerializedName("currency")
    var currency: String = "",
    @SerializedName("dishes_items")
    var dishesItems: List<DishesItem>?,
    @SerializedName("id")
    var id: String = "",
    @SerializedName("source")
    var source: String = "",
    @SerializedName("status")
    var status: String = "",
    @SerializedName("total_price")
    var totalPrice: Long = 0,
    @SerializedName("remark")
    var remark: String? = "",
    @SerializedName("order_type")
    var orderType: String? = ""
)
