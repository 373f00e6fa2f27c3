/*
 * Carries one payment's amount and channel, with nullable account, edit permission, external
 * channel and id, sub-channel, form and number.
 */
package com.fensaren.data.checkout.model

data class PayInfo(
    val amount: Long,
    val pay_channel: String,
    val account: String?,
    val allow_edit: Boolean?,
    val external_channel: String?,
    val external_payment_id: String?,
    val pay_sub_channel: String?,
    val payment_form: String?,
    val payment_no: String?
)
