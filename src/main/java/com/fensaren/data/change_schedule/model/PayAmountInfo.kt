/*
 * Describes one payment portion: a Long amount, its channel, an optional sub-channel and form, and
 * a Float percent.
 */
package com.fensaren.data.change_schedule.model

import com.google.gson.annotations.SerializedName

data class PayAmountInfo(
    val amount: Long = 0,
    @SerializedName("pay_channel")
    val payChannel: String = "",
    val pay_sub_channel: String? = "",
    val payment_form: String? = "",
    val percent: Float = 0f
)
