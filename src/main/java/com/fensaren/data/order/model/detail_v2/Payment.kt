/*
 * Pairs a payment method string with optional offline and online payment details, all mutable.
 */
package com.fensaren.data.order.model.detail_v2

data class Payment(
    var payment_method: String = "",
    var offline_payment: PaymentInfo? = null,
    var online_payment: PaymentInfo? = null
)
