/*
 * Holds a checkout payment's method name plus optional offline and online payment details.
 */
package com.fensaren.data.checkout.model

data class Payment(
    var payment_method: String = "",
    var offline_payment: PaymentInfo? = null,
    var online_payment: PaymentInfo? = null
)
