/*
 * Provides extensions that convert between hex strings and byte arrays.
 */
package com.braberix.api.shared

import java.math.BigInteger

fun String.toHexByteArray(): ByteArray? {
    val len = length
    if (len == 0) {
        return ByteArray(0)
    }

    // A single digit is padded, so "A" becomes "0A" and yields one byte 0x0A.
    val t = if (length == 1) "0$this" else this

    val l = t.length

    val data = ByteArray(l / 2)
    var i = 0
    while (i < l) {
        data[i / 2] = ((Character.digit(t[i], 16) shl 4) + Character.digit(t[i + 1], 16)).toByte()
        i += 2
    }
    return data
}

fun ByteArray.toHexString(): String {
    if (this.isEmpty()) return ""

    val bigInt = BigInteger(1, this)
    // The width is twice the byte count, which keeps leading zeros: [0x00, 0x0F] uses "%04X" and
    // gives "000F".
    val format = String.format("%%0%dX", this.size shl 1)

    return String.format(format, bigInt)
}
