/*
 * Wraps a BigDecimal amount; create parses the string as given and keeps its scale, so "10.50"
 * keeps two decimals, and malformed text throws NumberFormatException.
 */
package com.braberix.api.paymentsdk.response.domain

import java.math.BigDecimal

@JvmInline
value class ProcessedAmount private constructor(private val value: BigDecimal) {
    fun value(): BigDecimal = value

    companion object {
        fun create(amount: String): ProcessedAmount = ProcessedAmount(BigDecimal(amount))

        val ZERO = ProcessedAmount(BigDecimal.ZERO)
    }
}
