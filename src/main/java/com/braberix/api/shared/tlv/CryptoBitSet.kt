/*
 * A BitSet that keeps a fixed declared size and treats it as its length, so slicing and byte
 * packing cover exactly that many bits even when trailing bits are clear. Bits are packed most
 * significant first, the same layout CryptoUtils.toBitSet and toByte use.
 */
package com.braberix.api.shared.tlv

import com.braberix.api.shared.tlv.CryptoUtils.BYTE_ALIGNING
import com.braberix.api.shared.tlv.CryptoUtils.toByte
import java.util.BitSet
import java.util.Objects
import kotlin.math.ceil
import kotlin.math.min

class CryptoBitSet @JvmOverloads constructor(private val size: Int = DEFAULT_SIZE) :
    BitSet(size) {
    override fun equals(other: Any?): Boolean {
        var result = false
        if (this === other) {
            result = true
        } else if (other is CryptoBitSet) {
            result = super.equals(other)
            if (result) {
                // Sets with the same bits but different declared sizes are unequal, and hashCode
                // mixes in size so the two stay consistent.
                result = this.size == other.size
            }
        }
        return result
    }

    override fun hashCode(): Int {
        return Objects.hash(super.hashCode(), size)
    }

    /**
     * Returns the declared size, not the highest set bit plus one; llength returns the BitSet
     * value.
     */
    override fun length(): Int {
        return this.size
    }

    fun llength(): Int {
        return super.length()
    }

    override fun toByteArray(): ByteArray {
        // One byte per 8 bits, rounded up: a 12-bit set gives 2 bytes, and the last byte takes
        // bits 8..11 in its high nibble with its low nibble zero.
        val returnLength = ceil(this.length() / BYTE_ALIGNING.toDouble()).toInt()
        val returnValue = ByteArray(returnLength)

        for (i in 0 until returnLength) {
            returnValue[i] =
                toByte(get(i * BYTE_ALIGNING, min(this.length(), (i + 1) * BYTE_ALIGNING)))
        }

        return returnValue
    }

    override operator fun get(from: Int, to: Int): CryptoBitSet {
        val size = to - from
        val returnValue = CryptoBitSet(size)

        for (i in 0 until size) {
            returnValue[i] = this[from + i]
        }

        return returnValue
    }

    companion object {
        const val DEFAULT_SIZE = 8
        private const val serialVersionUID = 1L
    }
}
