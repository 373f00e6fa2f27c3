/*
 * Exercises the process-wide CurrencyFormatter. configure sets the currency code, the decimal and
 * grouping separators and two digit counts, and every later format or parse call reads that state.
 * For that reason each block begins with its own configure call, and the result depends on which
 * configure call ran last.
 */
package app.date

import org.junit.Assert.assertEquals
import org.junit.Test

/** Stored amounts are shown and typed amounts stored in the configured currency. */
class CurrencyFormatterTest {

    @Test
    fun storedAmountIsShownWithItsSymbolAndSeparators() {
        // The first character is the decimal separator and the second the grouping separator, as
        // the expected 1,234.50 shows; the VND line swaps them and gets 1.234.500.
        CurrencyFormatter.configure("PHP", '.', ',', 2, 2)
        assertEquals("\u20B1 1,234.50", CurrencyFormatter.formatPrice(123450))

        CurrencyFormatter.configure("VND", ',', '.', 0, 0)
        assertEquals("1.234.500 \u20AB", CurrencyFormatter.formatPrice(1234500))

        CurrencyFormatter.configure("SGD", '.', ',', 2, 2)
        assertEquals("SGD 12.00", CurrencyFormatter.formatPrice(1200))
        // hideTailZero drops the trailing zero of 12.50, and both the custom symbol and the
        // mathSymbol sign are written before the number.
        assertEquals("S$ -12.5", CurrencyFormatter.formatWithSymbol(1250, hideTailZero = true, customCurrencySymbol = "S$", mathSymbol = "-"))
    }

    @Test
    fun typedAmountIsStoredAndRounded() {
        CurrencyFormatter.configure("MYR", ',', '.', 2, 2)
        assertEquals(123456L, CurrencyFormatter.parseMoney("1.234,56"))
        // Text that is not a number parses to 0 rather than throwing.
        assertEquals(0L, CurrencyFormatter.parseMoney("abc"))

        // With these digit counts, toStoredAmount rounds 12345 half up to a multiple of 10, giving
        // 12350; with the IDR counts below, 12340 rounds to a multiple of 100, giving 12300.
        CurrencyFormatter.configure("MYR", '.', ',', 1, 2)
        assertEquals(12350L, CurrencyFormatter.toStoredAmount(12345.0))
        assertEquals("1.50", CurrencyFormatter.formatNumber(1.5, 2, zeroPadding = true))
        assertEquals("3.00", CurrencyFormatter.formatNumber(3.0, 2, zeroPadding = true))

        CurrencyFormatter.configure("IDR", '.', ',', 0, 2)
        assertEquals(12300L, CurrencyFormatter.toStoredAmount(12340.0))
    }
}
