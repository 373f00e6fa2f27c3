/*
 * Describes one sub-order as parsed from JSON: creation time, creator, currency, dishes, table or
 * pickup details, source, status and total price, carrying both the order ID and the sub-order ID.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName

/**
 * Gson matches each field by its SerializedName key except delivery_platform, which uses its
 * property name, is the only mutable field and defaults to empty.
 */
data class SubOrderDetailModel(
    @SerializedName("create_at")
    val createAt: Long,
    @SerializedName("creator")
    val creator: String?,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("dishes_items")
    val dishesItems: List<DishesItem>?,
    @SerializedName("is_table_order")
    val isTableOrder: Boolean,
    @SerializedName("order_id")
    val orderID: String,
    @SerializedName("order_type")
    val orderType: String?,
    @SerializedName("pick_up_code")
    val pickUpCode: String?,
    @SerializedName("remark")
    val remark: String?,
    @SerializedName("shop_id")
    val shopId: String?,
    @SerializedName("source")
    val source: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("total_price")
    val totalPrice: Long,
    @SerializedName("table_num")
    val tableNum: String,
    @SerializedName("sub_order_id")
    val subOrderID: String,
    var delivery_platform: String = "",
)
