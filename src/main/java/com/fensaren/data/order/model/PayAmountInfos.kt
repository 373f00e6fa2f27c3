/*
 * Mutable amount-and-channel pair whose fields default to zero and an empty string.
 */
package com.fensaren.data.order.model

data class PayAmountInfos(
    var amount: Long? = 0,
    var pay_channel: String? = ""
)
