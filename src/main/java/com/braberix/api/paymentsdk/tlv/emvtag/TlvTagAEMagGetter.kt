/*
 * Narrows the ClssAmexApi getter to magnetic-stripe mode: only track 2 is listed, and it is read
 * from the kernel's track map instead of the TLV store. Every other tag falls through to the
 * parent lookup.
 */
package com.braberix.api.paymentsdk.tlv.emvtag

import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.Logger
import com.braberix.api.shared.tlv.Track2Data
import com.braberix.api.shared.tlv.toHexByteArray
import com.braberix.api.shared.tlv.toHexString
import com.pax.jemv.amex.api.ClssAmexApi
import com.pax.jemv.clcommon.ByteArray

import java.util.Arrays

class TlvTagAEMagGetter : TlvTagAECtlssGetter() {
    override fun getEmvDataTagsList(): List<EmvTag> {
        return emvDataTags
    }

    override fun getTlvTag(tag: Int): kotlin.ByteArray? {
        // The tag Int is built the same way as in the parent's EmvTag overload, so both entry
        // points reach this branch.
        if (tag == EmvTag.TAG_TRACK_TWO_DATA.tagValue.toHexString().toInt(16)) {
            return getTrack2Data().takeIf { it.isNotEmpty() }
        } else {
            return super.getTlvTag(tag)
        }
    }

    fun getTrack2Data(): kotlin.ByteArray {
        Logger.info("Getting track2data for Ctlss MSR Amex Transaction")
        val track2Data = ByteArray()
        if (getTrack2Data(2.toByte(), track2Data) != 0) {
            return kotlin.ByteArray(0)
        }
        val track2dataString = String(Arrays.copyOfRange(track2Data.data, 0, track2Data.length), Charsets.UTF_8)
        Logger.sensitive("Track2data = $track2dataString")
        // Every ';' and '?' is removed, not only those at the ends, so ";1234=5678?" becomes
        // "1234=5678".
        val formattedTrack2data = track2dataString.replace(";", "").replace("?", "")
        return Track2Data.getHexEvenTrack2Data(formattedTrack2data).toHexByteArray()
    }

    internal fun getTrack2Data(b: Byte, byteArray: ByteArray): Int {
        return ClssAmexApi.Clss_nGetTrackMapData_AE(b, byteArray)
    }

    private val emvDataTags = listOf(EmvTag.TAG_TRACK_TWO_DATA)
}
