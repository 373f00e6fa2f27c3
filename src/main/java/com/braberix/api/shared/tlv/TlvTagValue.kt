/*
 * Holds a tag with its raw value bytes and renders them as hex characters of tag, BER length and
 * value. It also answers tag lookups as a single-node TLV tree.
 */
package com.braberix.api.shared.tlv

import com.braberix.api.shared.EmvTag

/**
 *
 * This class represents a tlv tag with known data type.
 * It basically analyses the tag and gives a translated content and the tlv message in hex format.
 */

open class TlvTagValue(override val tag: EmvTag, val value: ByteArray) : TlvTag {
    val content: String get() = tag.build(value)
    override fun clean() {
        value.obliviate()
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Equality requires the same runtime class, tag and byte content, so a subclass instance
        // never equals a plain TlvTagValue.
        if (other == null || javaClass != other.javaClass) return false

        other as TlvTagValue

        if (tag != other.tag) return false
        if (!value.contentEquals(other.value)) return false

        return true
    }

    override fun find(input: EmvTag): TlvTag? {
        return if(tag == input) this else null
    }

    override fun findAll(input: EmvTag): List<TlvTag> {
        var result = ArrayList<TlvTag>()
        if(input == tag) {
            result.add(this)
        }
        return result
    }

    override val hexContent: CharArray get()  {
        val valueHex = value.hexByteArrayToCharArray()
        val tagHex = tag.tagValue.hexByteArrayToCharArray()
        // Half the hex character count is the value's byte length.
        val length = getTagLength(valueHex.size/2).hexByteArrayToCharArray()
        return tagHex + length + valueHex
    }

    fun getTagLength(aLength: Int): ByteArray {
        return when {
            // Below 128 the short form is used. Otherwise 0x81, 0x82 or 0x83 prefixes a one-, two-
            // or three-byte length, so 300 gives 82 01 2C. A length of 16777216 or more throws
            // IllegalStateException.
            aLength < 128 -> byteArrayOf(aLength.toByte())
            aLength < 256 -> byteArrayOf((0x81.toByte()), aLength.toByte())
            aLength < 65536 -> byteArrayOf((0x82.toByte()), (aLength / 256).toByte(), (aLength % 256).toByte())
            aLength < 16777216 -> byteArrayOf(
                (0x83.toByte()),
                (aLength / 65536).toByte(), (aLength / 256).toByte(), (aLength % 256).toByte())
            else -> error("length [$aLength] out of range (0x1000000)")
        }
    }
}
