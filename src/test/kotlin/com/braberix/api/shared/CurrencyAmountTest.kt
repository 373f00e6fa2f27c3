/*
 * Checks Currency lookup by numeric or alphabetic code, and the gatewayFormat extension that turns
 * an amount in minor units into decimal text using the currency's fraction digits.
 */
package com.braberix.api.shared

import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigInteger

/** Currency lookups and the amount text sent to the gateway. */
class CurrencyAmountTest {

    @Test
    fun currencyIsFoundByAlphaOrNumericCode() {
        assertEquals(Currency.GBP, Currency.parse("826"))
        // parseAlphaOrCode trims spaces and ignores case. Unknown codes and null give
        // Currency.Unknown rather than throwing.
        assertEquals(Currency.GBP, Currency.parseAlphaOrCode(" gbp "))
        assertEquals(Currency.JPY, Currency.parse(392))
        assertEquals(Currency.Unknown, Currency.parse("XYZ"))
        assertEquals(Currency.Unknown, Currency.parse(999))
        assertEquals(Currency.Unknown, Currency.parse(null as String?))
        // The sendable code is the numeric code left-padded to four digits, e.g. 826→0826 and
        // 8→0008.
        assertEquals("0826", Currency.GBP.sendableCurrencyCode)
        assertEquals("0008", Currency.ALL.sendableCurrencyCode)
    }

    @Test
    fun minorUnitsMoveByTheCurrencysFractionDigits() {
        val amount = BigInteger("12345")
        // 12345 is split by the fraction digits: 2 for USD, 0 for JPY and ISK, and 3 for BHD. A
        // single-digit EUR amount of 5 becomes 0.05.
        assertEquals("123.45", amount.gatewayFormat(Currency.USD))
        assertEquals("12345", amount.gatewayFormat(Currency.JPY))
        assertEquals("12.345", amount.gatewayFormat(Currency.BHD))
        assertEquals("12345", amount.gatewayFormat(Currency.ISK))
        assertEquals("0.05", BigInteger.valueOf(5).gatewayFormat(Currency.EUR))
    }
}
