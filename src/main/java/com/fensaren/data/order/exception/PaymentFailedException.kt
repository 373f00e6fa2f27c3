/*
 * It holds a nullable reason and an optional paymentRecordId, which defaults to null when omitted.
 */
package com.fensaren.data.order.exception

class PaymentFailedException(
    val reason: String?,
    val paymentRecordId: String? = null
) : RuntimeException()
