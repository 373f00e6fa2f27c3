/*
 * One pay-in or pay-out option with a name, an enum value and a flag.
 */
package com.fensaren.data.cash_box.model

import com.google.gson.annotations.SerializedName

data class PayInOutOptionList(
    val enum: String?="",
    @SerializedName("is_enum")
    val isEnum: Boolean?=false,
    val name: String= ""
)
