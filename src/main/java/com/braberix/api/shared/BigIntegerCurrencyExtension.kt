/*
 * Adds a BigInteger conversion from minor units to the decimal string sent to the gateway.
 */
package com.braberix.api.shared

import java.math.BigDecimal
import java.math.BigInteger
import kotlin.math.pow

/**
 * Converts an amount represented in minor units of the currency into string representation used
 * by payment gateway.
 *
 * For instance, amount 10000 containing 100 USD will be converted to string "100.00".
 *
 * @param currency a currency where decimal point should be moved.
 *
 * @return a String representing amount in fraction currency.
 */
fun BigInteger.gatewayFormat(currency: Currency): String {
    // ISK always gets divider 1 whatever its fractionDigits; for other currencies 12345 with 2
    // digits divides by 100, giving 123.45.
    val divider: Double = 10.0.pow(if (currency === Currency.ISK) 0.0 else currency.fractionDigits.toDouble())
    // A power-of-ten divisor always terminates, so divide needs no rounding mode, and setScale
    // then fixes exactly fractionDigits places.
    return BigDecimal(this).divide(BigDecimal.valueOf(divider))
        .setScale(currency.fractionDigits, BigDecimal.ROUND_UP)
        .toString()
}
