/*
 * Collects EMV data elements for a Pure contactless transaction and reports the tag list,
 * contactless entry mode and Pure kernel version. Tag values are read through ClssJCBApi's list
 * call, using the same call and arguments as the JCB getter, so both depend on that kernel holding
 * the transaction data. Each read uses a new buffer, copies out the valid bytes, logs them through
 * the sensitive logger and passes the buffer to obliviate. The class is not open, so it cannot be
 * narrowed by a subclass the way the other contactless getters are.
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

class TlvTagPureGetter : TlvTagGetter {
    /**
     * Tags collected for Pure; getEmvDataTagsList returns them in this order.
     */
    private val emvDataTags = listOf(
        TAG_APPLICATION_PREFERRED_NAME,
        TAG_TERMINAL_ID,
        TAG_MERCHANT_ID,
        TAG_TERMINAL_COUNTRY_CODE,
        TAG_APPLICATION_TRANSACTION_COUNTER,
        TAG_EMV_ENTRY_MODE,
        TAG_PAN_SEQUENCE_NUMBER,
        TAG_UNPREDICTABLE_NUMBER,
        TAG_CVM_LIST,
        TAG_AID_CARD,
        TAG_TERMINAL_AID,
        TRANSACTION_CATEGORY_CODE,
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
        TAG_TRANS_SEQ_COUNTER,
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
    override fun getEntryMode(): ByteArray = TlvUtil.parseHex(EmvEntryMode.CONTACTLESS_EMV.code)
    override fun getKernelVersion(): String = KernelInfoUtils.getPaxPureVersion()

    override fun getTlvTag(tag: EmvTag): ByteArray? {
        val byteArray = ClssByteArray()
        // A nonzero return from the kernel is reported as null, never as an empty array.
        val ret = ClssJCBApi.Clss_GetTLVDataList_JCB(tag.tagValue, 1, 60, byteArray)
        if (ret != 0) {
            return null
        }
        // copyOfRange trims the data to length and detaches the result from the kernel buffer
        // before obliviate touches it.
        val tlvTagData = byteArray.data.copyOfRange(0, byteArray.length)
        Logger.sensitive("GetTlvPURE : ${HexUtil.encodeHex(tag.tagValue)}:${HexUtil.encodeHex(tlvTagData)}")
        byteArray.data.obliviate()
        return tlvTagData
    }
}
