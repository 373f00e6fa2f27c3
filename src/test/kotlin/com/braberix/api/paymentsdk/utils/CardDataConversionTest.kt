/*
 * Checks HexUtil and BCDUtils conversions and the TrackUtils helpers used on card data before it
 * reaches the EMV kernels.
 */
package com.braberix.api.paymentsdk.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Hex/BCD conversions and track helpers that feed the EMV kernels. */
class CardDataConversionTest {

    @Test
    fun hexAndBinaryDigitsConvertBothWays() {
        // An odd-length hex string is decoded as if a leading 0 were added, and encoding writes
        // uppercase.
        assertEquals("0123AB", HexUtil.encodeHex(HexUtil.decodeHex("123ab")))
        assertEquals("CAN", HexUtil.hexStringToAscii("43414E"))
        assertEquals("22", HexUtil.decToHex(34))
        assertEquals("34", HexUtil.hexToDec("22"))
        // Each hex digit becomes four bits: 6→0110, 0→0000, A→1010, F→1111.
        assertEquals("0110000010101111", BCDUtils.decToBCD("60AF"))
    }

    @Test
    fun onlinePinSupportIsReadFromTheCvmCapabilityBits() {
        // The 0x40 bit is set in 60 (0110 0000) but clear in A0 (1010 0000), and isOnlineSupported
        // follows that bit.
        assertTrue(TrackUtils.isOnlineSupported(BCDUtils.decToBCD("60")))
        assertFalse(TrackUtils.isOnlineSupported(BCDUtils.decToBCD("A0")))
    }

    @Test
    fun issuerDataIsHandedToTheKernelAsTlvInTagOrder() {
        val script = ByteArray(130) { 1 }
        // The null middle argument leaves tag 71 out. The 130-byte script for 72 needs the long
        // length form 81 82.
        val combined = HexUtil.encodeHex(TrackUtils.combine917172(HexUtil.decodeHex("1122"), null, script))

        assertEquals("91021122" + "728182" + "01".repeat(130), combined)
    }

    @Test
    fun cardholderNameIsTheTrimmedSecondTrack1Field() {
        assertEquals("SMITH/JOHN", TrackUtils.getCardHolderNameFromTrack1("B4761739001010010^SMITH/JOHN  /^2512201"))
        assertEquals("", TrackUtils.getCardHolderNameFromTrack1("B4761739001010010"))
    }
}
