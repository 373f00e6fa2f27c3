/*
 * Mutable holder for one payment entry's account, amount, channels and identifiers; every property
 * has a default (empty string or 0L), so it builds with no arguments.
 */
package com.fensaren.data.checkout.model

data class PaymentInfoList(
    var account: String? = "",
    var amount: Long = 0L,
    var pay_channel: String = "",
    var pay_sub_channel: String? = "",
    var external_channel: String? = "",
    var external_payment_id: String? = "",
    var pay_at: Long = 0L,
    var payment_form: String? = "",
    var payment_no: String? = ""
)
