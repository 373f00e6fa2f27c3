/*
 * Holds a SKU attribute's id, name and value as mutable strings. Each one starts empty.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName

data class SkuAttribute(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("name")
    var name: String = "",
    @SerializedName("value")
    var value: String = ""
)
