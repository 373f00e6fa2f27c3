/*
 * Gson-mapped shop record with id, name and store code, each nullable and defaulting to an empty
 * string.
 */
package com.fensaren.data.inventory.model

import com.google.gson.annotations.SerializedName

data class ShopInfoListModel(
    @SerializedName("shop_id")
    val shopId: String?= "",
    @SerializedName("shop_name")
    val shopName: String?= "",
    @SerializedName("store_code")
    val storeCode: String?= ""
)
