/*
 * Gson-mapped dish category of a shop, with creation and update times; its list of product ids may
 * be null.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

data class DishCategoryModel(
    @SerializedName("category_id") val categoryId: String,
    val country: String,
    @SerializedName("create_at") val createAt: Long,
    val name: String,
    @SerializedName("product_ids") val productIds: List<String>?,
    @SerializedName("shop_id") val shopId: String,
    @SerializedName("update_at") val updateAt: Long
)
