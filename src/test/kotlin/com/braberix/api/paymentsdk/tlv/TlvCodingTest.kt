/*
 * Checks BER-TLV encoding and lookup. BraberixTlvBuilder nests templates and writes lengths, and
 * TlvUtil.parseTlvData finds primitive values in hex text. BraberixTlvParser reads built bytes
 * back, and ReturnedEmvData looks for an issuer response code inside tag 91 of a host reply. The
 * length test also checks that the builder and TlvTagValue.hexContent use the same length form.
 */
package com.braberix.api.paymentsdk.tlv

import com.braberix.api.paymentsdk.enums.ResponseCode
import com.braberix.api.paymentsdk.response.domain.ReturnedEmvData
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.tlv.TlvTagValue
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** BER-TLV as the SDK builds it for the kernels and the host, and reads it back from host replies. */
class TlvCodingTest {
    /**
     * Tags are written as hex and decoded to their raw bytes.
     */
    private fun tag(hex: String) = BraberixTag(HexUtil.decodeHex(hex))

    @Test
    fun nestedTemplatesBuildAndParseBack() {
        // A5 holds tag 50 with four ASCII bytes, 50 04 56495341, which is six bytes in all, hence
        // A506.
        val inner = BraberixTlvBuilder.template(tag("A5")).addBytes(tag("50"), "VISA".toByteArray())
        val bytes = BraberixTlvBuilder.template(tag("6F"))
            .addBytes(tag("84"), HexUtil.decodeHex("A0000000031010"))
            .add(inner)
            .buildArray()
        val hex = HexUtil.encodeHex(bytes)

        // 6F's length 0x11 = 17 is the 9-byte 84 element plus the 8-byte A5 element.
        assertEquals("6F11" + "8407A0000000031010" + "A506" + "500456495341", hex)
        assertEquals("56495341", TlvUtil.parseTlvData(hex, "50"))
        // Lowercase hex input finds the same value.
        assertEquals("A0000000031010", TlvUtil.parseTlvData(hex.lowercase(), "84"))
        assertNull("a template has no primitive value", TlvUtil.parseTlvData(hex, "A5"))
        assertNull(TlvUtil.parseTlvData(hex, "9F02"))
    }

    @Test
    fun longValuesUseTheSameLengthFormInBuilderTagValueAndParser() {
        // 200 bytes need the 81 form (one length byte, C8), and 300 bytes need the 82 form (two
        // length bytes, 012C). BER's short form only covers lengths up to 127.
        for ((size, header) in listOf(200 to "9F1081C8", 300 to "9F1082012C")) {
            val value = ByteArray(size) { it.toByte() }
            val built = HexUtil.encodeHex(BraberixTlvBuilder().addBytes(tag("9F10"), value).buildArray())
            val fromTag = String(TlvTagValue(EmvTag.TAG_ISSUER_APPLICATION_DATA, value).hexContent)

            assertTrue(built.startsWith(header))
            assertEquals(built, fromTag)
            // The parser must read the long-form length back to recover the whole value.
            val parsed = BraberixTlvParser().parse(HexUtil.decodeHex(built)).find(tag("9F10"))!!
            assertArrayEquals(value, parsed.bytesValue)
        }
    }

    @Test
    fun paddingIsSkippedAndTruncatedDataGivesNoValue() {
        // The leading 00 and FF bytes are skipped before tag 5A is found.
        assertEquals("12", TlvUtil.parseTlvData("00FF5A0112", "5A"))
        // Length 08 asks for eight bytes but only three follow, so the lookup gives null rather
        // than a short value.
        assertNull("value runs past the data", TlvUtil.parseTlvData("5A08123456", "5A"))
        assertNull(TlvUtil.parseTlvData("  ", "5A"))
    }

    @Test
    fun issuerResponseCodeIsFoundInTheIssuerAuthenticationDataOfTheHostReply() {
        // 8A auth response code, then 91 issuer auth data ending in the ASCII code "12"
        val withFallback = ReturnedEmvData.create("8A023030" + "910A" + "0102030405060708" + "3132")!!
        // The check reads the end of tag 91, not 8A. Here 91 ends in 3030, which does not match.
        // The third reply has 8A set to 3132 but no 91, and it also fails the check.
        val approved = ReturnedEmvData.create("8A023030" + "910A" + "0102030405060708" + "3030")!!
        val noIssuerData = ReturnedEmvData.create("8A023132")!!

        assertTrue(withFallback.checkIssuerResponseCode(ResponseCode.FALLBACK_TO_CONTACT_AMEX))
        assertFalse(approved.checkIssuerResponseCode(ResponseCode.FALLBACK_TO_CONTACT_AMEX))
        assertFalse(noIssuerData.checkIssuerResponseCode(ResponseCode.FALLBACK_TO_CONTACT_AMEX))
        // A blank reply gives null from create.
        assertNull(ReturnedEmvData.create(" "))
    }
}
