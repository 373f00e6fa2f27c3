/*
 * Describes a named QR code channel; Gson reads its is_enum and is_open JSON keys.
 */
package com.fensaren.data.shop.model

import com.google.gson.annotations.SerializedName

data class QRCodeChannelModel(
    val enum: String? = "",
    @SerializedName("is_enum")
    val isEnum: Boolean? = false,
    @SerializedName("is_open")
    val is_open: Boolean = false,
    val name: String = "",
)
