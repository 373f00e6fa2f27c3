/*
 * Holds an optional amount and count summarising a set of payments.
 */
package com.fensaren.data.pay.pax_si.model

data class PaymentSummary(
    val amount: Int?,
    val count: Int?
)
