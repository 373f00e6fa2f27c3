/*
 * Supplies EMV data for contact chip transactions from the EMVApi kernel, with ICC as the entry
 * mode and the EMV kernel version. The EmvTag lookup converts the tag bytes to an Int. The Int
 * overload fetches the value, copies its filled prefix, logs the tag and value through
 * Logger.sensitive and then passes the native buffer to obliviate. Unlike the ClssAmexApi getter,
 * a failed lookup returns null and writes no log line.
 */
package com.braberix.api.paymentsdk.tlv.emvtag

import com.braberix.api.paymentsdk.enums.EmvEntryMode
import com.braberix.api.paymentsdk.tlv.TlvUtil
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.KernelInfoUtils
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.Logger
import com.braberix.api.shared.tlv.obliviate
import com.braberix.api.shared.tlv.toHexString
import com.pax.jemv.clcommon.ByteArray
import com.pax.jemv.emv.api.EMVApi

import java.util.Arrays

class TlvTagChipGetter : TlvTagGetter {

    override fun getEmvDataTagsList(): List<EmvTag> {
        return emvDataTags
    }

    override fun getEntryMode(): kotlin.ByteArray {
        return TlvUtil.parseHex(EmvEntryMode.ICC.code)
    }

    override fun getKernelVersion(): String {
        return KernelInfoUtils.getPaxEmvKernelVersion()
    }

    override fun getTlvTag(tag: EmvTag): kotlin.ByteArray? {
        // The hex string of the tag bytes is parsed in base 16, so 0x5F,0x2A gives "5F2A" and then
        // 24362, which fits in a Short unchanged.
        return getTlvTag(tag.tagValue.toHexString().toInt(16))
    }

    fun getTlvTag(tag: Int): kotlin.ByteArray? {
        val tlvData = ByteArray()
        // Status 0 is success, and the first length bytes of the data array then form the value.
        // Any other status returns null.
        val ret = EMVApi.EMVGetTLVData(tag.toShort(), tlvData)
        if (ret == 0) {
            // Copying before obliviate keeps the returned array independent of the native buffer.
            val tlv = Arrays.copyOfRange(tlvData.data, 0, tlvData.length)
            Logger.sensitive("GetEmvDataField : ${Integer.toHexString(tag)}:${HexUtil.encodeHex(tlv)}")
            tlvData.data.obliviate()
            return tlv
        } else {
            return null
        }
    }

    /**
     * These are the tags callers request from this getter. A tag the kernel lacks yields null
     * rather than an exception.
     */
    private val emvDataTags = listOf(
        EmvTag.TAG_APPLICATION_PREFERRED_NAME,
        EmvTag.TAG_TERMINAL_COUNTRY_CODE,
        EmvTag.TAG_TERMINAL_ID,
        EmvTag.TAG_MERCHANT_ID,
        EmvTag.TAG_EMV_ENTRY_MODE,
        EmvTag.TAG_APPLICATION_TRANSACTION_COUNTER,
        EmvTag.TAG_PAN_SEQUENCE_NUMBER,
        EmvTag.TAG_UNPREDICTABLE_NUMBER,
        EmvTag.TAG_CVM_LIST,
        EmvTag.TAG_AID_CARD,
        EmvTag.TAG_TERMINAL_AID,
        EmvTag.TRANSACTION_CATEGORY_CODE,
        EmvTag.TAG_CVM_RESULTS,
        EmvTag.TAG_TERMINAL_TYPE,
        EmvTag.TAG_ISSUER_APPLICATION_DATA,
        EmvTag.TAG_TERMINAL_CAPABILITIES,
        EmvTag.TAG_TERMINAL_VERIFICATION_RESULTS,
        EmvTag.TAG_TRANSACTION_CURRENCY_CODE,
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
        EmvTag.TAG_DEDICATED_FILE,
        EmvTag.TAG_EXPIRATION_DATE,
        EmvTag.TAG_TRANSACTION_TIME,
        EmvTag.TAG_LANGUAGE_PREF,
        EmvTag.TAG_ADDITIONAL_TERMINAL_CAPABILITIES,
        EmvTag.TAG_APPLICATION_LABEL,
        EmvTag.TAG_ACCOUNT_TYPE,
        EmvTag.TAG_THIRD_PARTY_DATA,
        EmvTag.TAG_OTHERS_AMOUNT,
        EmvTag.TAG_KERNEL_VERSION,
        EmvTag.TAG_SERIAL_NUMBER
    )
}
