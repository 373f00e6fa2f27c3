/*
 * Serializable record of a payment's channel, external channel and number, all nullable.
 */
package com.fensaren.data.change_schedule.model

import java.io.Serializable

data class PaymentInfoModel(
    val external_channel: String?,
    val pay_channel: String?, //支付方式
    val payment_no: String?,
) : Serializable
