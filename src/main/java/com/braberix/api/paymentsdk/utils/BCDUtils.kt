/*
 * Expands hex digits into binary digits, four per hex digit, so single bits of EMV data such as
 * the CVM capability or the card transaction info can be read by index: "08" gives "00001000".
 */
package com.braberix.api.paymentsdk.utils

object BCDUtils {
    /**
     * Null input gives null; a character that is not a hex digit throws NumberFormatException.
     */
    @JvmStatic
    fun decToBCD(hex: String?): String? {
        if (hex == null) return null
        val sb = StringBuilder(hex.length * 4)
        hex.trim().forEach { c ->
            val value = Character.digit(c, 16)
            if (value < 0) throw NumberFormatException("Not a hex digit: $c")
            sb.append(Integer.toBinaryString(value).padStart(4, '0'))
        }
        return sb.toString()
    }
}
