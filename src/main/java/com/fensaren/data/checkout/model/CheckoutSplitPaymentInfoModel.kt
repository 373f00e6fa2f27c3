/*
 * Carries one payment's amount and channel strings, all nullable with defaults.
 */
package com.fensaren.data.checkout.model

data class CheckoutSplitPaymentInfoModel(
    val amount: Long? = 0,
    val pay_channel: String? = "",
    val enum: String? = "",
    val method_enum: String? = ""
)
