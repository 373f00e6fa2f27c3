/*
 * Holds a copy of a tag's bytes taken from a slice of a buffer, with value equality on those
 * bytes. toString prefixes "- ", because isConstructed is always false.
 */
package com.braberix.api.paymentsdk.tlv

import java.util.Arrays

class BraberixTag @JvmOverloads constructor(aBuf: ByteArray, aOffset: Int = 0, aLength: Int = aBuf.size) {
    @JvmField
    val bytes: ByteArray = ByteArray(aLength)

    init {
        // Copies aLength bytes starting at aOffset, so later changes to aBuf do not affect the
        // tag; a slice past the buffer end throws IndexOutOfBoundsException.
        System.arraycopy(aBuf, aOffset, bytes, 0, aLength)
    }

    val isConstructed: Boolean
        get() = false


    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val tag = o as BraberixTag
        return Arrays.equals(bytes, tag.bytes)
    }

    override fun hashCode(): Int {
        return Arrays.hashCode(bytes)
    }

    override fun toString(): String {
        val sb = StringBuilder().append(if (isConstructed) "+ " else "- ")
        sb.append(TlvUtil.toHexString(bytes, 0, bytes.size))

        return sb.toString()
    }
}
