/*
 * Holds tip payment details; every field is nullable and defaults to null.
 */
package com.fensaren.data.order.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the snake_case JSON keys onto these camelCase properties.
 */
data class TipsModel(
    var amount: Long? = null,
    @SerializedName("payment_method")
    var paymentMethod: String? = null,
    @SerializedName("sub_payment_method")
    var subPaymentMethod: String? = null,
    @SerializedName("transaction_id")
    var transactionId: String? = null
)
