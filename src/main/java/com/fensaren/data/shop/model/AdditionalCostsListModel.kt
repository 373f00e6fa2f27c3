/*
 * Editable additional-cost entry that maps snake_case keys onto camelCase properties.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

data class AdditionalCostsListModel(
    var name: String = "",
    @SerializedName("order_types")
    val orderTypes: MutableList<String> = mutableListOf(),
    @SerializedName("taken_type")
    var takenType: String = "order_amount_ratio",   // 按照商品总价比例收取
    var value: String = "",
)
