/*
 * Carries a queried online payment's decoded JSON result, failure reason and order-finished flag.
 */
package com.fensaren.data.online_pay.model

import com.google.gson.annotations.SerializedName

data class QueryOnlinePayModel (
    @SerializedName("payment_result")
    val paymentResult: String? = "",
    @SerializedName("fail_reason")
    val failReason: String? = "",
    var is_order_finished: Boolean = false
)
