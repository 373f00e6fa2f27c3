/*
 * Holds a private copy of a TLV tag list and is written out through EmvDataSerializer. It
 * concatenates the tags' hex encodings in list order and looks up tags by first match.
 */
package com.braberix.api.shared.tlv

import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.braberix.api.shared.EmvTag

@JsonSerialize(using = EmvDataSerializer::class)
class EmvData(
    list: List<TlvTag>
) {
    private val emvDataList: List<TlvTag> = list.toList()

    fun createHexEmvData(): CharArray {
        var returnValue = "".toCharArray()

        for (item in emvDataList) {
            val hex = item.hexContent
            val combined = returnValue + hex
            returnValue.fill('\u0000')
            hex.fill('\u0000')
            returnValue = combined
        }

        return returnValue
    }

    internal fun findTlvTag(tag: EmvTag): TlvTag? {
        for (item in emvDataList) {
            if (item.tag == tag) {
                return item
            }
        }

        return null
    }

    val pan: Pan?
        get() {
            // The PAN tag wins when it is a Pan; otherwise the pan inside Track2Data is used. The
            // result is null when neither tag is present with the expected type.
            val card = findTlvTag(EmvTag.TAG_PAN)

            if (card != null && card is Pan) {
                return card
            }

            val track2Data = findTlvTag(EmvTag.TAG_TRACK_TWO_DATA)

            if (track2Data != null && track2Data is Track2Data) {
                return track2Data.getPan()
            }

            return null
        }
}
