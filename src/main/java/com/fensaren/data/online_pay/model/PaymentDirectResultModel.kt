/*
 * Carries a direct payment's decoded JSON outcome: status text, failure reason and an
 * order-finished flag.
 */
package com.fensaren.data.online_pay.model

import com.google.gson.annotations.SerializedName

data class PaymentDirectResultModel(
        @SerializedName("payment_status")
        val paymentStatus: String? = "",
        @SerializedName("fail_reason")
        val failReason: String? = "",
        var is_order_finished: Boolean = false
)
