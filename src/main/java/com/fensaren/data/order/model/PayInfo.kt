/*
 * One payment line: amount and pay channel are required, and the other fields are nullable and
 * read JSON keys that match their snake_case names.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName

data class PayInfo(
    @SerializedName("amount") val amount: Long,
    @SerializedName("pay_channel") val payChannel: String,
    val account: String?,
    val allow_edit: Boolean?,
    val external_channel: String?,
    val external_payment_id: String?,
    val pay_sub_channel: String?,
    val payment_form: String?,
    val payment_no: String?
)
