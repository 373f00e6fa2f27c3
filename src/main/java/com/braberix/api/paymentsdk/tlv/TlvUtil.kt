/*
 * Helpers for EMV data held as hex strings: hex to bytes and back, text to bytes, and a lookup of
 * one tag's value in hex-encoded BER-TLV data.
 */
package com.braberix.api.paymentsdk.tlv

import com.braberix.api.paymentsdk.utils.HexUtil

object TlvUtil {

    /**
     * Hex digits as bytes, e.g. "0710" gives 0x07 0x10; null or blank gives no bytes.
     */
    @JvmStatic
    fun parseHex(hex: String?): ByteArray = HexUtil.decodeHex(hex)

    /**
     * Text as its ASCII bytes; null gives no bytes.
     */
    @JvmStatic
    fun parseToBytes(text: String?): ByteArray = text?.toByteArray(Charsets.US_ASCII) ?: ByteArray(0)

    @JvmStatic
    fun toHexString(bytes: ByteArray, offset: Int, length: Int): String =
        HexUtil.encodeHex(bytes.copyOfRange(offset, offset + length))

    /**
     * The value, as hex, of the first element with the given tag (hex, any case) in hex-encoded
     * TLV data, searching constructed elements too; null when the tag is absent or the data is
     * blank or malformed.
     */
    @JvmStatic
    fun parseTlvData(hexData: String?, tag: String): String? {
        if (hexData.isNullOrBlank()) return null
        return try {
            BraberixTlvParser().parse(HexUtil.decodeHex(hexData))
                .find(BraberixTag(HexUtil.decodeHex(tag)))
                ?.takeIf { !it.isConstructed }
                ?.hexValue
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
