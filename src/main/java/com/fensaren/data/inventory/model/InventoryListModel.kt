/*
 * Holds one inventory row as Gson reads it from snake_case JSON: available stock plus category,
 * company, shop and warehouse identifiers, each nullable with an empty or zero default.
 */
package com.fensaren.data.inventory.model

import com.google.gson.annotations.SerializedName

data class InventoryListModel(
    @SerializedName("available_num")
    val availableNum: Double? = 0.0,
    @SerializedName("category_id")
    val categoryId: String?= "",
    @SerializedName("category_name")
    val categoryName: String?= "",
    @SerializedName("company_id")
    val companyId: String?= "",
    @SerializedName("country")
    val country: String?= "",
    @SerializedName("id")
    val id: String?= "",
    @SerializedName("name")
    val name: String?= "",
    @SerializedName("type")
    val type: String?= "",
    @SerializedName("shop_id")
    val shopId: String?= "",
    @SerializedName("stock_unit")
    val stockUnit: String? = "",
    @SerializedName("warehouse_id")
    val warehouseId: String?= "",
    @SerializedName("warehouse_name")
    val warehouseName: String?= ""
)
