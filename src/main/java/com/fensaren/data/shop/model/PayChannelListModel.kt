/*
 * Payment channel entry with an optional PayChannelSubChargeModel surcharge; SerializedName ties
 * the JSON key is_enum to the isEnum property and keeps is_open as is.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

data class PayChannelListModel(
    val id: String = "",
    val enum: String? = "",
    val method_enum: String? = "",
    @SerializedName("is_enum")
    val isEnum: Boolean? = false,
    @SerializedName("is_open")
    val is_open: Boolean = false,
    val name: String = "",
    val sub_charge: PayChannelSubChargeModel? = null
)
