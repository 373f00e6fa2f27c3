/*
 * A per-device payment record. Gson maps snake_case JSON keys onto it, and only amount and
 * payChannel are non-nullable; the bar-tab flag defaults to false when the object is built from
 * Kotlin.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName

data class PaymentInfoModel(
    val account: String?,
    val amount: Long,
    @SerializedName("device_id") val deviceId: String?,
    @SerializedName("device_name") val deviceName: String?,
    @SerializedName("external_channel") val externalChannel: String?,
    @SerializedName("external_payment_id") val externalPaymentId: String?,
    @SerializedName("external_payment_id2") val externalPaymentId2: String?,
    @SerializedName("is_bar_tab_pre_auth_transaction") val isBarTabPreAuthTransaction: Boolean? = false,
    @SerializedName("pay_channel") val payChannel: String,
    @SerializedName("pay_channel_group") val paySubChannel: String?,
    @SerializedName("payment_form") val paymentForm: String?,
    @SerializedName("payment_id") val paymentId: String?,
    @SerializedName("payment_no") val paymentNo: String?
)
