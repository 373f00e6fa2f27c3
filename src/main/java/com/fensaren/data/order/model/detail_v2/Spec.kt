package com.fensaren.data.order.model.detail_v2

import com.google.gson.annotations.SerializedName

/**
 * 品項的規格
 */
data class Spec(
    @SerializedName("id")
    var id:String = "",
    @SerializedName("name")
    var name:String = ""
)
