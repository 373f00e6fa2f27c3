/*
 * Checks Track2Data, which keeps track 2 encrypted through a CryptoMessage and deciphers it to
 * clean, split and mask the PAN. It also checks the X9.8 PAN field for PIN blocks from PanUtils.
 * The remaining tests check that PrinterUtils.maskData masks the same way as the PAN object, and
 * that a TokenizeRequest's XML holds the EMV data as hex and track 2 in clear.
 */
package com.braberix.api.shared.tlv

import com.braberix.api.printing.PrinterUtils
import com.braberix.api.shared.ConverterUtil
import com.braberix.api.shared.CryptoMessage
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.networking.crapi.model.TokenizeRequest
import com.braberix.api.shared.tlv.PanUtils.EPanMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Track 2 and PAN handling: what is masked, printed, put in the PIN block and sent to the host. */
class Track2PanTest {
    // Values are kept encrypted; an XOR cipher shows when code reads the stored bytes instead of the deciphered ones.
    private val crypto = object : CryptoMessage {
        // XOR with the same byte twice gives back the input, so decrypt simply calls encrypt.
        override fun encrypt(bytes: ByteArray) = ByteArray(bytes.size) { (bytes[it].toInt() xor 0x5A).toByte() }
        override fun decrypt(bytes: ByteArray) = encrypt(bytes)
    }

    @Test
    fun track2IsCleanedAndSplitAtTheSeparator() {
        // After the separator come the four-digit date and the service code: 201 on the chip
        // track, 101 on the swipe. Only the leading 2 makes isIcCard true.
        val chip = Track2Data("4761739001010010=2512201123456789", crypto)
        val swipe = Track2Data("4761739001010010=25121011234567", crypto)

        assertEquals("4761739001010010=2512201123456789", String(chip.getValidatedTrack2DataWithouthPadding()))
        // The cleaned track has 33 characters, an odd count, so the validated form adds an F to
        // make 34.
        assertEquals("4761739001010010=2512201123456789F", String(chip.getValidatedTrack2Data()))
        // The expiration array starts right after the separator and keeps the F pad.
        assertEquals("2512201123456789F", String(chip.getExpirationDateByteArray()!!.map { it.toInt().toChar() }.toCharArray()))
        assertTrue("service code 2xx is a chip card", chip.isIcCard())
        assertFalse(swipe.isIcCard())
        // Without a separator there is no PAN.
        assertNull(Track2Data("4761739001010010", crypto).getPan())
    }

    @Test
    fun panIsMaskedForOddAndEvenLengths() {
        val even = Track2Data("4761739001010010=2512201", crypto).getPan()!!
        val odd = Track2Data("378282246310005=2512101", crypto).getPan()!!

        // Both keep the last four digits and star the rest: 16 digits give 12 stars and 15 digits
        // give 11.
        assertEquals("************0010", even.maskedPan)
        assertEquals("***********0005", odd.maskedPan)
        // The BIN is the first eight digits.
        assertEquals("37828224", odd.bin)
        assertEquals("************0010", PrinterUtils.maskData("4761739001010010"))
        // A trailing F pad is dropped before masking, so the result matches the 15-digit PAN's
        // mask.
        assertEquals("***********0005", PrinterUtils.maskData("378282246310005F"))
    }

    @Test
    fun pinBlockPanFieldMatchesTheX98Rule() {
        for (pan in listOf("4761739001010010", "378282246310005")) {
            val field = Track2Data("$pan=2512201", crypto).getPan()!!
            // The PAN object's field must equal what PanUtils builds from the clear PAN.
            assertEquals(PanUtils.getPanBlock(pan, EPanMode.X9_8_WITH_PAN),
                String(field.getPanBlock(EPanMode.X9_8_WITH_PAN), Charsets.US_ASCII))
            // NO_PAN mode gives sixteen zeros whatever the PAN.
            assertEquals("0000000000000000", String(field.getPanBlock(EPanMode.X9_8_NO_PAN), Charsets.US_ASCII))
        }
        // Drop the check digit, take the rightmost 12 digits (173900101001 for 4761739001010010),
        // then left-pad with four zeros to 16.
        assertEquals("0000173900101001", PanUtils.getPanBlock("4761739001010010", EPanMode.X9_8_WITH_PAN))
        // A 12-digit PAN gives null.
        assertNull(PanUtils.getPanBlock("476173900101", EPanMode.X9_8_WITH_PAN))
    }

    @Test
    fun tokenizeRequestXmlCarriesEmvHexAndClearTrack2() {
        val request = TokenizeRequest().apply {
            transactionReference = "ref-1"
            // Tag 95 (5 bytes) and then tag 50 (the 4 bytes of VISA) are joined in list order into
            // one hex string.
            emvData = EmvData(listOf(
                TlvTagValue(EmvTag.TAG_TERMINAL_VERIFICATION_RESULTS, "0000048000".toHexByteArray()),
                TlvTagValue(EmvTag.TAG_APPLICATION_LABEL, "VISA".toByteArray())))
            // Track 2 is stored encrypted but written to the XML deciphered and without the F pad.
            track2Data = Track2Data("4761739001010010=2512201123456789", crypto)
        }

        val xml = ConverterUtil.convertToXml(request, includeProlog = false)

        assertTrue(xml, xml.startsWith("<cardtokenization>"))
        assertTrue(xml, xml.contains("<emvData>950500000480005004" + "56495341" + "</emvData>"))
        assertTrue(xml, xml.contains("<track2Data>4761739001010010=2512201123456789</track2Data>"))
        assertTrue(xml, xml.contains("<transactionReference>ref-1</transactionReference>"))
    }
}
