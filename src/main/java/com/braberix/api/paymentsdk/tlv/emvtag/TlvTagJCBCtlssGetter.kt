/*
 * Reads EMV data elements from the PAX JCB contactless kernel and reports the tag list,
 * contactless entry mode and JCB kernel version that describe the transaction. getTlvTag fetches
 * one tag per call into a new native buffer, so no state is shared between reads. Each read copies
 * out the valid bytes, logs them through the sensitive logger and then passes the native buffer to
 * obliviate. The class is open so that a narrower subclass can reuse these reads with its own tag
 * list.
 */
package com.braberix.api.paymentsdk.tlv.emvtag

import com.braberix.api.paymentsdk.enums.EmvEntryMode
import com.braberix.api.paymentsdk.tlv.TlvUtil
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.KernelInfoUtils
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.EmvTag.*
import com.braberix.api.shared.Logger
import com.braberix.api.shared.tlv.obliviate
import com.pax.jemv.clcommon.ByteArray as ClssByteArray
import com.pax.jemv.jcb.api.ClssJCBApi

open class TlvTagJCBCtlssGetter : TlvTagGetter {
    /**
     * Tags requested for a JCB contactless transaction; getEmvDataTagsList returns them in this
     * order, so callers see any reordering made here.
     */
    private val emvDataTags = listOf(
        TAG_APPLICATION_PREFERRED_NAME,
        TAG_TERMINAL_ID,
        TAG_MERCHANT_ID,
        TAG_TERMINAL_COUNTRY_CODE,
        TAG_EMV_ENTRY_MODE,
        TAG_APPLICATION_TRANSACTION_COUNTER,
        TAG_PAN_SEQUENCE_NUMBER,
        TAG_UNPREDICTABLE_NUMBER,
        TAG_CVM_LIST,
        TRANSACTION_CATEGORY_CODE,
        TAG_AID_CARD,
        TAG_TERMINAL_AID,
        TAG_CVM_RESULTS,
        TAG_TERMINAL_TYPE,
        TAG_ISSUER_APPLICATION_DATA,
        TAG_TERMINAL_CAPABILITIES,
        TAG_TRANSACTION_CURRENCY_CODE,
        TAG_TERMINAL_VERIFICATION_RESULTS,
        TAG_TRACK_TWO_DATA,
        TAG_TRANSACTION_DATE,
        TAG_CRYPTOGRAM_INFORMATION_DATA,
        TAG_EMV_TRANSACTION_TYPE,
        TAG_TRANSACTION_STATUS_INFORMATION,
        TAG_APPLICATION_CRYPTOGRAM,
        TAG_PAN,
        TAG_APPLICATION_VERSION_NUMBER,
        TAG_APP_USAGE_CONTROL,
        TAG_TRANS_SEQ_COUNTER,
        TAG_AUTHORISED_AMOUNT,
        TAG_APPLICATION_INTERCHANGE_PROFILE,
        TAG_EXPIRATION_DATE,
        TAG_TRANSACTION_TIME,
        TAG_LANGUAGE_PREF,
        TAG_IFD_SERIAL_NUMBER,
        TAG_ADDITIONAL_TERMINAL_CAPABILITIES,
        TAG_APPLICATION_LABEL,
        TAG_DEDICATED_FILE,
        TAG_ACCOUNT_TYPE,
        TAG_OTHERS_AMOUNT,
        TAG_THIRD_PARTY_DATA,
        TAG_KERNEL_VERSION,
        TAG_SERIAL_NUMBER
    )

    override fun getEmvDataTagsList(): List<EmvTag> = emvDataTags
    /**
     * Always reports contactless EMV entry, parsed from the enum's hex code into bytes.
     */
    override fun getEntryMode(): ByteArray = TlvUtil.parseHex(EmvEntryMode.CONTACTLESS_EMV.code)
    override fun getKernelVersion(): String = KernelInfoUtils.getPaxJCBVersion()

    override fun getTlvTag(tag: EmvTag): ByteArray? {
        val byteArray = ClssByteArray()
        // Any nonzero return is treated as a failed read and mapped to null rather than to an
        // empty array, so callers must treat null as absent.
        val ret = ClssJCBApi.Clss_GetTLVDataList_JCB(tag.tagValue, 1, 60, byteArray)
        if (ret != 0) {
            return null
        }
        // Only the first length bytes are valid, and copyOfRange makes a new array, so the
        // obliviate call below leaves the returned value intact.
        val tlvTagData = byteArray.data.copyOfRange(0, byteArray.length)
        Logger.sensitive("GetTlvJCB : ${HexUtil.encodeHex(tag.tagValue)}:${HexUtil.encodeHex(tlvTagData)}")
        byteArray.data.obliviate()
        return tlvTagData
    }
}
