/*
 * Holds a nullable list of dish line items and a separate integer total.
 */
package com.fensaren.data.delivery.common.model

import com.google.gson.annotations.SerializedName

data class DishesItemInfoModel(
    @SerializedName("items")
    val items: List<DishesItemInfoItemModel>?,
    @SerializedName("total")
    val total: Int
)
