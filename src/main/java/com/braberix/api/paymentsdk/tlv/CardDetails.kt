/*
 * Holds the TLV tags read from a card and answers each query by finding the first tag with a given
 * EmvTag and casting it to the expected subtype. Getters give null or an empty string when the tag
 * is missing or has another type. Update methods overwrite the first match in place or append. The
 * SCA checks return true when no ThirdPartyTag is present.
 */
package com.braberix.api.paymentsdk.tlv

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.utils.TrackUtils
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.Result
import com.braberix.api.shared.tlv.AID
import com.braberix.api.shared.tlv.EmvData
import com.braberix.api.shared.tlv.Pan
import com.braberix.api.shared.tlv.TlvTag
import com.braberix.api.shared.tlv.TlvTagValue
import com.braberix.api.shared.tlv.Track2Data
import kotlin.text.Charsets

class CardDetails(private val list: MutableList<TlvTag>) {

    companion object {
        class TagNotFoundException:Exception()
    }

    /**
     * Only the first match is replaced, so later duplicates stay. An Error result, meaning no
     * match, makes the tag go on the end.
     */
    private fun updateTlvTag(tag: EmvTag,tlvTag: TlvTag) {
        when(val result = findTlvTagPositionList(tag)) {
            is Result.Success -> list[result.data] = tlvTag
            is Result.Error -> list.add(tlvTag)
        }
    }

    fun checkScaFallbackContact():Boolean
            = (findTlvTag(EmvTag.TAG_THIRD_PARTY_DATA) as? ThirdPartyTag)?.checkScaFallbackContact() ?: true

    fun checkScaRestartedTransaction():Boolean
            = (findTlvTag(EmvTag.TAG_THIRD_PARTY_DATA) as? ThirdPartyTag)?.checkScaRestartedTransaction() ?: true

    /**
     * Linear scan in list order; with duplicate tags only the earliest is ever returned.
     */
    internal fun findTlvTag(tag: EmvTag) : TlvTag? {
        list.forEach {
            if(it.tag == tag) return it
        }
        return null
    }

    /**
     * Absence is reported as an Error carrying TagNotFoundException, not as -1.
     */
    internal fun findTlvTagPositionList(tag: EmvTag)
            :Result<Int> {
        list.forEachIndexed { index, tlvTag ->
            if(tlvTag.tag == tag) return Result.Success(index)
        }
        return Result.Error(TagNotFoundException())
    }

    fun generateEmvData(): EmvData {
        return EmvData(list)
    }

    val aid: AID? get() = findTlvTag(EmvTag.TAG_AID_CARD) as? AID

    /**
     * Order is preferred name, then application label, each decoded from its raw bytes as UTF-8,
     * then the app name configured for the AID in contactless data. A blank AID or a missing app
     * name gives "".
     */
    val applicationLabel: String get() {
        return (findTlvTag(EmvTag.TAG_APPLICATION_PREFERRED_NAME) as? TlvTagValue)?.let {
                String(it.value, Charsets.UTF_8)
            } ?: (findTlvTag(EmvTag.TAG_APPLICATION_LABEL) as? TlvTagValue)?.let {
                String(it.value, Charsets.UTF_8)
            } ?: aid?.content?.let {
                if(it.isBlank()) return@let ""
                InstancesManager.configManager.emvCTLSDataByAID(it).appName ?: ""
            } ?: ""
    }

    /**
     * Empty when there is no track 1 tag; otherwise the name is parsed from its content.
     */
    val cardHolderName: String get()
            = (findTlvTag(EmvTag.TAG_TRACK_ONE_DATA) as? TlvTagValue)
        ?.let { TrackUtils.getCardHolderNameFromTrack1(it.content) } ?: ""

    val expiryDate: String get()
            = (findTlvTag(EmvTag.TAG_EXPIRATION_DATE) as? TlvTagValue)?.content ?: ""

    val iad: String get() = (findTlvTag(EmvTag.TAG_ISSUER_APPLICATION_DATA) as? TlvTagValue)?.content ?: ""

    /**
     * When no Pan tag is stored, falls back to the PAN inside the Track 2 data.
     */
    val pan: Pan? get() = findTlvTag(EmvTag.TAG_PAN) as? Pan
            ?: (findTlvTag(EmvTag.TAG_TRACK_TWO_DATA) as? Track2Data)?.getPan()


    val thirdPartyData: String get() = (findTlvTag(EmvTag.TAG_THIRD_PARTY_DATA) as? ThirdPartyTag)?.content ?: ""

    val track2Data: Track2Data? get() = findTlvTag(EmvTag.TAG_TRACK_TWO_DATA) as? Track2Data

    val tsi: String get() = (findTlvTag(EmvTag.TAG_TRANSACTION_STATUS_INFORMATION) as? TlvTagValue)
            ?.content ?: ""

    val tvr: Tvr? get() = findTlvTag(EmvTag.TAG_TERMINAL_VERIFICATION_RESULTS) as? Tvr

    fun updatePanClass(pan: Pan) = updateTlvTag(EmvTag.TAG_PAN,pan)

    /**
     * Does nothing when the TVR tag is missing or is not a Tvr.
     */
    fun updatePinEntryModeInTVR() {
        (findTlvTag(EmvTag.TAG_TERMINAL_VERIFICATION_RESULTS) as? Tvr)?.updatePinEntryModeInTVR()
    }

    fun updateTrack2Data(track2Data: Track2Data) = updateTlvTag(EmvTag.TAG_TRACK_TWO_DATA,track2Data)

    fun updateTsi(tlvTag: TlvTagValue) = updateTlvTag(EmvTag.TAG_TRANSACTION_STATUS_INFORMATION,tlvTag)
}
