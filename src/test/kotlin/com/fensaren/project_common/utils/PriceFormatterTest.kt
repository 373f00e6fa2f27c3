package com.fensaren.project_common.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** Prices kept in minor units are shown and read back in the shop's configured currency. */
class PriceFormatterTest {

    @Test
    fun amountIsShownWithTheCurrencySymbolOnItsSide() {
        PriceFormatter.configure("MYR", '.', ',', 2, 2)
        assertEquals("RM 1,234.50", PriceFormatter.formatWithSymbol(123450))

        PriceFormatter.configure("TRY", ',', '.', 2, 2)
        assertEquals("1.234,50 TL", PriceFormatter.formatWithSymbol(123450))

        // a currency without a known symbol shows its code
        PriceFormatter.configure("EUR", '.', ',', 2, 2)
        assertEquals("EUR 1,234.50", PriceFormatter.formatWithSymbol(123450))
    }

    @Test
    fun fuzzyAmountsDropTrailingZerosAndCustomSymbolsLeadTheAmount() {
        PriceFormatter.configure("MYR", '.', ',', 2, 2)
        assertEquals("1,234", PriceFormatter.formatNumber(123400, isFuzzy = true))
        assertEquals("1,234.5", PriceFormatter.formatNumber(123450, isFuzzy = true))
        assertEquals("RM ~1,234.50", PriceFormatter.formatWithCustomSymbol(123450, customCurrencySymbol = "RM", mathSymbol = "~"))
    }

    @Test
    fun typedAmountsAreReadBackInMinorUnits() {
        PriceFormatter.configure("VND", ',', '.', 2, 2)
        assertEquals(123456L, PriceFormatter.parseMoney("1.234,56"))
        // text that does not start with a number reads as nothing
        assertEquals(0L, PriceFormatter.parseMoney("RM 12,00"))

        PriceFormatter.configure("IDR", '.', ',', 0, 3)
        assertEquals(1234000L, PriceFormatter.parseMoney("1,234"))
    }

    @Test
    fun amountsAreRoundedToTheShownDecimals() {
        PriceFormatter.configure("MYR", '.', ',', 1, 2)
        assertEquals(12350L, PriceFormatter.toMinorUnitsRounded(12345.0))

        PriceFormatter.configure("IDR", '.', ',', 0, 2)
        // whole units only: rounding cuts off, the truncating form rounds half up
        assertEquals(12300L, PriceFormatter.toMinorUnitsRounded(12399.0))
        assertEquals(12400L, PriceFormatter.toMinorUnitsTruncated(12350.0))
    }
}
