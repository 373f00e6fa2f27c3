/*
 * Carries one payment entry of an order: a required Long amount and pay channel, plus optional
 * account, edit and identifier details.
 */
package com.fensaren.data.order.model.detail_v2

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
