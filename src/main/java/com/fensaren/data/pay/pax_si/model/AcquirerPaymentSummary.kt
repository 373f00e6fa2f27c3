/*
 * Links an optional acquirer integer to an optional summary read from the payment_summary key.
 */
package com.fensaren.data.pay.pax_si.model

import com.google.gson.annotations.SerializedName

data class AcquirerPaymentSummary(
    val acquirer: Int?,
    @SerializedName("payment_summary") val paymentSummary: PaymentSummary?
)
