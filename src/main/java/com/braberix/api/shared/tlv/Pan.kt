/*
 * Wraps an encrypted PAN and derives from it an X9.8 PIN-block PAN field, a four-byte BIN hex
 * string and a masked display string. The bin and maskedPan properties are computed once at
 * construction from the constructor bytes, while getPanBlock works on the deciphered data.
 * Odd-length PANs are recognised by a trailing 0xF nibble and shifted right one nibble by
 * removeHalfByteOnRightSide before digits are picked.
 */
package com.braberix.api.shared.tlv

import com.braberix.api.shared.CryptoMessage
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.tlv.PanUtils.EPanMode

class Pan(value: ByteArray, crypto: CryptoMessage) : EncryptedTlvTagValue(EmvTag.TAG_PAN, value, crypto) {
    /**
     * Builds an array one byte shorter. Each output byte takes the low nibble of byte i-1 as its
     * high nibble and getLeftSideOnly of byte i as its low nibble, so the input's first high
     * nibble is dropped.
     */
    private fun removeHalfByteOnRightSide(panData: ByteArray): ByteArray {
        val panDataWithoutHalfByte = ByteArray(panData.size - 1)
        val lastIndex = panData.lastIndex
        for (i in lastIndex downTo 1) {
            panDataWithoutHalfByte[i - 1] = (((panData[i - 1].toInt() and 0xF) shl 4) or panData[i].leftSideOnly.toInt()).toByte()
        }
        return panDataWithoutHalfByte
    }

    fun getPanBlock(mode: EPanMode): ByteArray {
        // Values shorter than seven bytes yield an empty block in either mode.
        if (value.size < 7)
            return ByteArray(0)
        return when(mode) {
            EPanMode.X9_8_WITH_PAN -> {
                val deciphered = this.decipheredData
                var pan = deciphered.copyOf()
                val panBlock: ByteArray
                if ((pan[pan.size - 1].toInt() and 0xF).toByte().toHexString() == "0F") {
                    // The PAN has an odd number of digits and is padded with 'F'
                    val withoutLastByte = pan.copyOfRange(pan.size - 7, pan.size - 1)
                    panBlock = withoutLastByte
                } else {
                    // The PAN has an even number of digits
                    val withoutLastByte = removeHalfByteOnRightSide(pan)
                    val withoutLastByteWithoutHalfByte = withoutLastByte.copyOfRange(
                        withoutLastByte.size - 6,
                        withoutLastByte.size
                    )
                    panBlock = withoutLastByteWithoutHalfByte
                }
                // The block is the ASCII bytes "0000" followed by hexByteArrayToByteArray of the
                // six selected bytes.
                val leftPadding = "0000".toByteArray(Charsets.UTF_8)
                val result = leftPadding + panBlock.hexByteArrayToByteArray()
                deciphered.obliviate()
                pan.obliviate()
                panBlock.obliviate()
                result
            }

            EPanMode.X9_8_NO_PAN -> {
                "0000000000000000".toByteArray(Charsets.UTF_8)
            }
        }
    }

    val bin: String = getBin(value)
    val maskedPan: String = getMaskedPan(value)

    private fun getBin(value: ByteArray): String {
        if (value.size < 4)
            return ""
        return value.copyOfRange(0, 4).let {
            it.toHexString()
        }
    }

    fun getMaskedPan(value: ByteArray): String {
        // If the PAN has an odd number of digits, the hex 'F' padding on the last half byte
        // is removed before masking.
        val (pan, maskingLength) = if ((value[value.size - 1]).rightSideOnly == 15.toByte())
            // Example: eight bytes ending in 0xF hold 15 digits, so 11 asterisks precede the last
            // four digits. Eight unpadded bytes give 12 asterisks.
            Pair(removeHalfByteOnRightSide(value), (value.size * 2) - 5)
        else {
            Pair(value.copyOf(), (value.size * 2) - 4)
        }
        var result = ""
        var counter = 0
        while (counter < maskingLength) {
            result += "*"
            counter++
        }

        result = result + (pan[pan.size - 2]).leftSideOnly.toInt() + (pan[pan.size - 2]).rightSideOnly.toInt() + (pan[pan.size - 1]).leftSideOnly.toInt() +
                (pan[pan.size - 1]).rightSideOnly.toInt()
        pan.obliviate()
        return result
    }
}
