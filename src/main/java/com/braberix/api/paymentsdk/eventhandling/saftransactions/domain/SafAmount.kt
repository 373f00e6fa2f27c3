/*
 * Holds a money amount as a whole number of minor units, built from a decimal string or a Long and
 * summed without rounding.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.domain

import java.math.BigDecimal
import java.math.BigInteger

/**
 * Amount to be paid in Saf Transaction
 */
@JvmInline
value class SafAmount private constructor(private val amount: BigInteger) {
    companion object {
        fun create(amount: String): SafAmount {
            // Digits move right by the string's own scale: "12.34" gives 1234, "12.3" gives 123,
            // so the result depends on how many decimals the text carries.
            val bigDecimal = BigDecimal(amount)
            return SafAmount(bigDecimal.movePointRight(bigDecimal.scale()).toBigIntegerExact())
        }

        fun create(amount: Long): SafAmount {
            return SafAmount(BigInteger.valueOf(amount))
        }
    }

    fun sum(other: SafAmount): SafAmount = SafAmount(amount.add(other.amount))

    fun value(): Long = amount.toLong()
}
