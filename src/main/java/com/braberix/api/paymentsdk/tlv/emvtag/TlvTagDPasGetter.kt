/*
 * Supplies EMV data for the contactless path driven by ClssDPASApi, reporting the contactless EMV
 * entry mode and the DPAS kernel version. Unlike the other getters it has no Int overload. The raw
 * tag bytes go straight to Clss_GetTLVDataList_DPAS, so there is no hex-string parsing and no
 * narrowing to Short. On success the filled prefix is copied, logged with the tag through
 * Logger.sensitive, and the native buffer is passed to obliviate. On failure null is returned and
 * nothing is logged.
 */
package com.braberix.api.paymentsdk.tlv.emvtag

import com.braberix.api.paymentsdk.enums.EmvEntryMode
import com.braberix.api.paymentsdk.tlv.TlvUtil
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.KernelInfoUtils
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.Logger
import com.braberix.api.shared.tlv.obliviate
import com.pax.jemv.clcommon.ByteArray
import com.pax.jemv.dpas.api.ClssDPASApi

import java.util.Arrays

class TlvTagDPasGetter : TlvTagGetter {

    override fun getEmvDataTagsList(): List<EmvTag> {
        return emvDataTags
    }

    override fun getEntryMode(): kotlin.ByteArray {
        return TlvUtil.parseHex(EmvEntryMode.CONTACTLESS_EMV.code)
    }

    override fun getKernelVersion(): String {
        return KernelInfoUtils.getPaxDPasVersion()
    }

    override fun getTlvTag(tag: EmvTag): kotlin.ByteArray? {
        val tlvData = ByteArray()
        // The byte 1 and the 60 are passed to the list call exactly as given, and the tag array is
        // forwarded whatever its length.
        val ret = ClssDPASApi.Clss_GetTLVDataList_DPAS(tag.tagValue, 1.toByte(), 60, tlvData)
        var tlv: kotlin.ByteArray? = null
        if (ret == 0) {
            // Only the first length bytes are copied, into a new array that the obliviate call on
            // the buffer does not reach.
            tlv = Arrays.copyOfRange(tlvData.data, 0, tlvData.length)
            Logger.sensitive("GetTlvDPAS : ${HexUtil.encodeHex(tag.tagValue)}:${HexUtil.encodeHex(tlv)}")
            tlvData.data.obliviate()
        }
        return tlv
    }

    /**
     * Unlike the chip, Flash and ClssAmexApi lists, this list has no TAG_CVM_RESULTS. A tag added
     * here is fetched through the same list call as the others.
     */
    private val emvDataTags = listOf(
        EmvTag.TAG_APPLICATION_PREFERRED_NAME,
        EmvTag.TAG_TERMINAL_ID,
        EmvTag.TAG_MERCHANT_ID,
        EmvTag.TAG_TERMINAL_COUNTRY_CODE,
        EmvTag.TAG_EMV_ENTRY_MODE,
        EmvTag.TAG_APPLICATION_TRANSACTION_COUNTER,
        EmvTag.TAG_PAN_SEQUENCE_NUMBER,
        EmvTag.TAG_UNPREDICTABLE_NUMBER,
        EmvTag.TAG_CVM_LIST,
        EmvTag.TRANSACTION_CATEGORY_CODE,
        EmvTag.TAG_AID_CARD,
        EmvTag.TAG_TERMINAL_AID,
        EmvTag.TAG_TERMINAL_TYPE,
        EmvTag.TAG_ISSUER_APPLICATION_DATA,
        EmvTag.TAG_TERMINAL_CAPABILITIES,
        EmvTag.TAG_TRANSACTION_CURRENCY_CODE,
        EmvTag.TAG_TERMINAL_VERIFICATION_RESULTS,
        EmvTag.TAG_TRACK_TWO_DATA,
        EmvTag.TAG_TRANSACTION_DATE,
        EmvTag.TAG_CRYPTOGRAM_INFORMATION_DATA,
        EmvTag.TAG_TRANSACTION_STATUS_INFORMATION,
        EmvTag.TAG_EMV_TRANSACTION_TYPE,
        EmvTag.TAG_APPLICATION_CRYPTOGRAM,
        EmvTag.TAG_PAN,
        EmvTag.TAG_APPLICATION_VERSION_NUMBER,
        EmvTag.TAG_APP_USAGE_CONTROL,
        EmvTag.TAG_TRANS_SEQ_COUNTER,
        EmvTag.TAG_AUTHORISED_AMOUNT,
        EmvTag.TAG_APPLICATION_INTERCHANGE_PROFILE,
        EmvTag.TAG_IFD_SERIAL_NUMBER,
        EmvTag.TAG_EXPIRATION_DATE,
        EmvTag.TAG_TRANSACTION_TIME,
        EmvTag.TAG_LANGUAGE_PREF,
        EmvTag.TAG_ADDITIONAL_TERMINAL_CAPABILITIES,
        EmvTag.TAG_APPLICATION_LABEL,
        EmvTag.TAG_DEDICATED_FILE,
        EmvTag.TAG_ACCOUNT_TYPE,
        EmvTag.TAG_OTHERS_AMOUNT,
        EmvTag.TAG_THIRD_PARTY_DATA,
        EmvTag.TAG_KERNEL_VERSION,
        EmvTag.TAG_SERIAL_NUMBER
    )
}
