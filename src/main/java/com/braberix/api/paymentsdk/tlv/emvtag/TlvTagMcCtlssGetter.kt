/*
 * Reads EMV data elements from the PAX PayPass contactless kernel and reports the tag list,
 * contactless entry mode and PayPass kernel version that describe the transaction. getTlvTag
 * fetches one tag per call into a new native buffer, copies out the valid bytes, logs them through
 * the sensitive logger and then passes the buffer to obliviate. The class is open so that a
 * narrower subclass can reuse these reads with its own tag list.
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
import com.pax.jemv.paypass.api.ClssPassApi

open class TlvTagMcCtlssGetter : TlvTagGetter {
    /**
     * Tags requested from the PayPass kernel; getEmvDataTagsList returns them in this order.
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
        TAG_TRANSACTION_STATUS_INFORMATION,
        TAG_EMV_TRANSACTION_TYPE,
        TAG_APPLICATION_CRYPTOGRAM,
        TAG_PAN,
        TAG_APPLICATION_VERSION_NUMBER,
        TAG_APP_USAGE_CONTROL,
        TAG_AUTHORISED_AMOUNT,
        TAG_APPLICATION_INTERCHANGE_PROFILE,
        TAG_EXPIRATION_DATE,
        TAG_TRANSACTION_TIME,
        TAG_LANGUAGE_PREF,
        TAG_IFD_SERIAL_NUMBER,
        TAG_TRANS_SEQ_COUNTER,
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

    override fun getEntryMode(): ByteArray = TlvUtil.parseHex(EmvEntryMode.CONTACTLESS_EMV.code)
    override fun getKernelVersion(): String = KernelInfoUtils.getPaxPayPassVersion()

    override fun getTlvTag(tag: EmvTag): ByteArray? {
        val byteArray = ClssByteArray()
        // The tag bytes are passed in whole, and the call's other arguments are fixed values. Any
        // nonzero return is treated as a failed read and mapped to null.
        val ret = ClssPassApi.Clss_GetTLVDataList_MC(tag.tagValue, 0x01.toByte(), 60, byteArray)
        if (ret != 0) {
            return null
        }
        // Bytes past length are not part of the value, and the new array from copyOfRange is what
        // survives the obliviate call below.
        val tlvTagData = byteArray.data.copyOfRange(0, byteArray.length)
        Logger.sensitive("getTlvMC: ${HexUtil.encodeHex(tag.tagValue)}:${HexUtil.encodeHex(tlvTagData)}")
        byteArray.data.obliviate()
        return tlvTagData
    }
}
