/*
 * Holds one checkout payment entry: its amount and pay channel, the device used, external payment
 * identifiers, payment form and a bar-tab pre-authorization flag.
 */
package com.fensaren.data.checkout.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so an entry can be built with no arguments; only amount and
 * payChannel are nullable.
 */
data class PaymentInfoListModel(
    var amount: Long? = 0,
    @SerializedName("pay_channel")
    val payChannel: String? = "",
    val device_id: String = "",
    val device_name: String = "",
    val external_channel: String = "",
    val external_payment_id: String = "",
    val external_payment_id2: String = "",
    val payment_form: String = "",
    val is_bar_tab_pre_auth_transaction: Boolean = false,
)
