/*
 * Conversions between bytes, hex strings and number strings used to fill the EMV kernels'
 * parameters. Hex output is upper case; hex input may be either case. Null or blank input gives an
 * empty result rather than an exception.
 */
package com.braberix.api.paymentsdk.utils

object HexUtil {
    private val HEX_DIGITS = "0123456789ABCDEF".toCharArray()

    @JvmStatic
    fun encodeHex(data: ByteArray?): String {
        if (data == null) return ""
        val out = CharArray(data.size * 2)
        data.forEachIndexed { i, b ->
            out[i * 2] = HEX_DIGITS[(b.toInt() shr 4) and 0x0F]
            out[i * 2 + 1] = HEX_DIGITS[b.toInt() and 0x0F]
        }
        return String(out)
    }

    /**
     * The first length bytes of data as hex.
     */
    @JvmStatic
    fun encodeHex(data: ByteArray?, length: Int): String =
        encodeHex(data?.copyOfRange(0, minOf(length, data.size)))

    /**
     * An odd number of digits is read with a leading zero, so "123" gives 0x01 0x23.
     */
    @JvmStatic
    fun decodeHex(hex: String?): ByteArray {
        val digits = hex?.trim().orEmpty().let { if (it.length % 2 == 1) "0$it" else it }
        return ByteArray(digits.length / 2) { i ->
            ((Character.digit(digits[i * 2], 16) shl 4) or Character.digit(digits[i * 2 + 1], 16)).toByte()
        }
    }

    /**
     * A decimal number in hex digits, e.g. 18 gives "12".
     */
    @JvmStatic
    fun decToHex(value: Int): String = Integer.toHexString(value).uppercase()

    /**
     * A hex number in decimal digits, e.g. "22" gives "34"; blank input gives "0".
     */
    @JvmStatic
    fun hexToDec(hex: String?): String =
        if (hex.isNullOrBlank()) "0" else Integer.parseInt(hex.trim(), 16).toString()

    /**
     * A decimal number string as one byte, e.g. "1" gives 1; blank input gives 0.
     */
    @JvmStatic
    fun toIntByte(value: String?): Byte =
        if (value.isNullOrBlank()) 0 else Integer.parseInt(value.trim()).toByte()

    /**
     * Hex-encoded ASCII text as text, e.g. "43414E" gives "CAN".
     */
    @JvmStatic
    fun hexStringToAscii(hex: String?): String = String(decodeHex(hex), Charsets.US_ASCII)

    /**
     * One hex digit as four binary digits, e.g. '4' gives "0100"; null for a non-hex character.
     */
    @JvmStatic
    fun hexToBinaryWithFourDigitFormat(hexDigit: Char): String? {
        val value = Character.digit(hexDigit, 16)
        if (value < 0) return null
        return Integer.toBinaryString(value).padStart(4, '0')
    }

    /**
     * A binary digit string as hex digits, e.g. "0100" gives "4"; null for blank or non-binary
     * input.
     */
    @JvmStatic
    fun binaryToHex(binary: String?): String? {
        if (binary.isNullOrBlank()) return null
        return try {
            java.lang.Long.toHexString(java.lang.Long.parseLong(binary.trim(), 2)).uppercase()
        } catch (e: NumberFormatException) {
            null
        }
    }
}
