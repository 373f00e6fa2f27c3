/*
 * Card data helpers of the EMV flows: the cardholder name from track 1, the issuer scripts in the
 * form the kernel takes them, the revocation list entry of a CAPK, a readable application name for
 * an AID and the online PIN bit of a CVM capability.
 */
package com.braberix.api.paymentsdk.utils

import com.braberix.api.shared.tlv.KernelType
import com.pax.jemv.clcommon.EMV_REVOCLIST
import java.io.ByteArrayOutputStream

object TrackUtils {

    /**
     * Track 1 reads "B<PAN>^<NAME>^<expiry and the rest>"; the name is the field between the two
     * separators. No separator gives "".
     */
    @JvmStatic
    fun getCardHolderNameFromTrack1(track1: String?): String {
        val fields = track1?.split('^') ?: return ""
        return if (fields.size >= 2) validateCardHolderName(fields[1]) else ""
    }

    /**
     * Drops the padding that cards put around the name.
     */
    @JvmStatic
    fun validateCardHolderName(name: String): String = name.trim().trimEnd('/').trim()

    /**
     * The issuer authentication data (91) and scripts (71, 72) as tag-length-value elements, one
     * after the other; absent parts are left out.
     */
    @JvmStatic
    fun combine917172(data91: ByteArray?, data71: ByteArray?, data72: ByteArray?): ByteArray {
        val out = ByteArrayOutputStream()
        fun append(tag: Int, value: ByteArray?) {
            if (value == null || value.isEmpty()) return
            out.write(tag)
            when {
                value.size < 0x80 -> out.write(value.size)
                value.size <= 0xFF -> { out.write(0x81); out.write(value.size) }
                else -> { out.write(0x82); out.write(value.size shr 8); out.write(value.size and 0xFF) }
            }
            out.write(value)
        }
        append(0x91, data91)
        append(0x71, data71)
        append(0x72, data72)
        return out.toByteArray()
    }

    /**
     * The revocation entry of the CAPK with the given index under the AID's RID (its first five
     * bytes). A missing AID or key index gives an empty entry.
     */
    @JvmStatic
    fun getRevocList(aid: ByteArray?, certSn: ByteArray, keyIndex: ByteArray?): EMV_REVOCLIST {
        val revocList = EMV_REVOCLIST()
        if (aid != null && keyIndex != null && keyIndex.isNotEmpty()) {
            System.arraycopy(aid, 0, revocList.ucRid, 0, minOf(5, aid.size))
            revocList.ucIndex = keyIndex[0]
            System.arraycopy(certSn, 0, revocList.ucCertSn, 0, minOf(3, certSn.size))
        }
        return revocList
    }

    /**
     * The card scheme of the AID's RID (its first ten hex digits), or the AID itself for an
     * unknown scheme.
     */
    @JvmStatic
    fun getApplicationName(aid: String): String {
        val kernelType = KernelType.parse(aid.take(10).uppercase())
        return if (kernelType == KernelType.UNKNOWN) aid else kernelType.name.replace('_', ' ')
    }

    /**
     * Reads the CVM capability byte as binary digits (from BCDUtils.decToBCD); its second bit is
     * "enciphered PIN for online verification".
     */
    @JvmStatic
    fun isOnlineSupported(cvmCapabilityBits: String?): Boolean =
        cvmCapabilityBits != null && cvmCapabilityBits.length > 1 && cvmCapabilityBits[1] == '1'
}
