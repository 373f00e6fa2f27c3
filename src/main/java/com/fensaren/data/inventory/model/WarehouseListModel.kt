/*
 * Gson model of a warehouse as a list entry. Each field may be null and defaults to empty, and
 * three JSON keys are renamed through SerializedName.
 */
package com.fensaren.data.inventory.model

import com.google.gson.annotations.SerializedName

data class WarehouseListModel(
    @SerializedName("associate_shops")
    val associateShops: List<AssociateShops>? = listOf(),
    @SerializedName("company_id")
    val companyId: String? = "",
    val country: String? = "",
    val id: String? = "",
    val name: String? = "",
    @SerializedName("shop_id")
    val shopId: String? = "",
    val status: String? = ""
)
