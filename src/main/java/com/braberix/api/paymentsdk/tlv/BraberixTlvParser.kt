/*
 * Parses BER-TLV bytes, as EMV uses them, into BraberixTlv elements. Tags run over several bytes
 * when the low five bits of the first byte are all set, and continue while bit 8 of the next byte
 * is set. Lengths are one byte below 0x80, else 0x81..0x84 give the count of length bytes that
 * follow. A constructed tag (bit 6 of its first byte) is parsed into child elements. Padding bytes
 * 0x00 and 0xFF between elements are skipped.
 */
package com.braberix.api.paymentsdk.tlv

internal class BraberixTlvParser {

    fun parse(bytes: ByteArray): BraberixTlvs = BraberixTlvs(parse(bytes, 0, bytes.size))

    private fun parse(buf: ByteArray, from: Int, to: Int): List<BraberixTlv> {
        val result = mutableListOf<BraberixTlv>()
        var pos = from
        while (pos < to) {
            val first = buf[pos].toInt() and 0xFF
            if (first == 0x00 || first == 0xFF) {
                pos++
                continue
            }
            val tagLength = tagLength(buf, pos, to)
            require(pos + tagLength <= to) { "TLV data ends inside a tag" }
            val tag = BraberixTag(buf, pos, tagLength)
            pos += tagLength
            require(pos < to) { "TLV data ends inside the length of tag $tag" }
            var length = buf[pos].toInt() and 0xFF
            pos++
            if (length > 0x80) {
                val count = length and 0x7F
                require(count <= 4 && pos + count <= to) { "Bad TLV length for tag $tag" }
                length = 0
                repeat(count) { length = (length shl 8) or (buf[pos++].toInt() and 0xFF) }
            }
            require(length >= 0 && pos + length <= to) { "TLV value of tag $tag runs past the data" }
            result += if (first and 0x20 != 0) {
                BraberixTlv(tag, parse(buf, pos, pos + length))
            } else {
                BraberixTlv(tag, buf.copyOfRange(pos, pos + length))
            }
            pos += length
        }
        return result
    }

    private fun tagLength(buf: ByteArray, offset: Int, to: Int): Int {
        if (buf[offset].toInt() and 0x1F != 0x1F) return 1
        var length = 2
        while (offset + length - 1 < to && buf[offset + length - 1].toInt() and 0x80 != 0) length++
        return length
    }
}

/**
 * The top-level elements of parsed TLV data.
 */
internal class BraberixTlvs(val list: List<BraberixTlv>) {
    fun find(tag: BraberixTag): BraberixTlv? {
        list.forEach { tlv -> tlv.find(tag)?.let { return it } }
        return null
    }
}
