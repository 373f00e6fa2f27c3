/*
 * Checks receipt field formatting. A template chunk with a CurrencyFilter renders amounts,
 * PrinterUtils.maskData masks ids, and setStylesLink restyles receipt HTML and links the
 * stylesheet.
 */
package com.braberix.api.printing

import com.braberix.api.printing.receipt.filters.CurrencyFilter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import template.TemplateBuilder
import java.util.Locale

/** Receipt fields as the receipt template fills them: amounts in the merchant locale, masked ids, styles. */
class ReceiptFieldFormatTest {
    /**
     * Each call builds a new chunk with a CurrencyFilter for locale. The locale decides the symbol
     * placement and separators, while the filter argument decides the currency.
     */
    private fun render(locale: Locale, template: String, values: Map<String, Any>): String {
        val chunk = TemplateBuilder().addFilter(CurrencyFilter(locale)).makeChunk()
        chunk.setTemplate(template)
        chunk.render(values)
        return chunk.toString()
    }

    @Test
    fun amountIsFormattedForTheGivenCurrencyInTheMerchantLocale() {
        // Amount strings are in minor units: 1234 becomes 12.34 for EUR but 1,234 for JPY. With no
        // argument, the US locale gives dollars. A non-String value renders an error text instead
        // of an amount.
        assertEquals("Total: €12.34", render(Locale.UK, "Total: {\$TOTAL|currency(EUR)}", mapOf("TOTAL" to "1234")))
        assertEquals("¥1,234", render(Locale.US, "{\$TOTAL|currency(\$CUR)}", mapOf("TOTAL" to "1234", "CUR" to "JPY")))
        assertEquals("$12.34", render(Locale.US, "{\$TOTAL|currency}", mapOf("TOTAL" to "1234")))
        assertEquals("ERR: Not a java.lang.String", render(Locale.US, "{\$TOTAL|currency(EUR)}", mapOf("TOTAL" to 1234)))
    }

    @Test
    fun merchantAndTerminalIdsKeepOnlyTheirLastFourCharacters() {
        // All but the last four characters become stars. Two characters become two stars, and a
        // blank string becomes empty.
        assertEquals("*****6789", PrinterUtils.maskData("123456789"))
        assertEquals("**", PrinterUtils.maskData("12"))
        assertEquals("", PrinterUtils.maskData(" "))
    }

    @Test
    fun robotoReceiptBecomesMonospaceWithOneStylesheetLink() {
        val html = "<html style=\"font-family: roboto;\"><head></head><body><p>A &amp; B</p></body></html>"
        val styled = PrinterUtils.setStylesLink(html)

        assertTrue(styled, styled.contains("font-family: monospace;"))
        assertTrue(styled, styled.contains("A & B"))
        // Running setStylesLink again on its own output still leaves exactly one link, so repeated
        // calls do not add duplicates.
        assertEquals(1, Regex("href=\"/assets/styles.css\"").findAll(PrinterUtils.setStylesLink(styled)).count())
    }
}
