/*
 * Checks MoToRequestFactory, which fills a MoToSaleRequest in two steps, and ConverterUtil's XML
 * for the result. prepare runs first and reads the operation and options; preparePaymentData then
 * adds the card or token. The callback passed to preparePaymentData is how a token ends up in
 * cardToken. A last test checks the month range of a typed expiry date.
 */
package com.braberix.api.shared.networking.ecommapi.request

import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.card.CardDataValidation
import com.braberix.api.shared.Currency
import com.braberix.api.shared.MoToPaymentData
import com.braberix.api.shared.operations.MoToSaleOperation
import com.braberix.api.shared.options.Billing
import com.braberix.api.shared.options.MoToOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigInteger

/** A MoTo sale as the SDK prepares it and writes it for the e-commerce gateway. */
class MoToSaleRequestTest {

    @Test
    fun gatewayAmountIncludesSurchargeAndTaxAndIsWrittenAsSaleXml() {
        @Suppress("DEPRECATION")
        val options = MoToOptions().apply {
            surchargeAmount = BigInteger.valueOf(50)
            taxAmount = BigInteger.valueOf(100)
            tokenize = true
            checkDuplicates = true
        }
        val request = MoToSaleRequest()
        // 1000 base plus 50 surcharge plus 100 tax gives 1150, written 11.50 for EUR. The
        // surcharge and tax are written on their own as 0.50 and 1.00.
        MoToRequestFactory.prepare(request, MoToSaleOperation(BigInteger.valueOf(1000), Currency.EUR, options))
        // The payment data here is a full card, and the tokenize option is what the XML shows as
        // <tokenize>1</tokenize>.
        MoToRequestFactory.preparePaymentData(request, MoToPaymentData.Card("4761739001010010", "1225", "123", zipCode = "10115"), options) { r, token -> r.cardToken = token }

        assertEquals("11.50", request.amount)
        assertEquals("0.50", request.surchargeAmount)
        assertEquals("1.00", request.taxAmount)
        assertEquals("EUR", request.currency)
        assertEquals("TO", request.channel)

        val xml = ConverterUtil.convertToXml(request, includeProlog = false)
        // The root element is sale. Fields from both prepare steps appear in the same document:
        // the amount from prepare, the pan and expiry from preparePaymentData.
        assertTrue(xml, xml.startsWith("<sale>"))
        for (element in listOf("<amount>11.50</amount>", "<currency>EUR</currency>", "<tokenize>1</tokenize>",
                "<pan>4761739001010010</pan>", "<expiryDateMMYY>1225</expiryDateMMYY>", "<zipCode>10115</zipCode>")) {
            assertTrue("$element in $xml", xml.contains(element))
        }
    }

    @Test
    fun tokenPaymentCarriesTheTokenAndNoCardOrCvm() {
        val options = MoToOptions().apply { billing = Billing("10115", "Main St 1") }
        val request = MoToSaleRequest()
        // JPY has no fraction digits, so 250 stays 250.
        MoToRequestFactory.prepare(request, MoToSaleOperation(BigInteger.valueOf(250), Currency.JPY, options))
        MoToRequestFactory.preparePaymentData(request, MoToPaymentData.Token("tok-42"), options) { r, token -> r.cardToken = token }

        assertEquals("250", request.amount)
        // tokenize is written as 0 when the option is not set.
        assertEquals("0", request.tokenize)
        assertEquals("tok-42", request.cardToken)
        // A token payment has no CVM, and the XML carries the token with no pan element.
        assertFalse(request.cvmPresent)
        val xml = ConverterUtil.convertToXml(request, includeProlog = false)
        assertTrue(xml, xml.contains("<cardToken>tok-42</cardToken>"))
        assertFalse(xml, xml.contains("<pan>"))
    }

    @Test
    fun typedExpiryWithAMonthAbove12IsRefused() {
        // Month 12 passes and month 13 fails; year 99 is accepted in the valid case.
        assertTrue(CardDataValidation.validateExpiryDate("1299"))
        assertFalse(CardDataValidation.validateExpiryDate("1399"))
    }
}
