/*
 * Reads EMV data elements from the PAX qPBOC contactless kernel and reports the tag list,
 * contactless entry mode and qPBOC kernel version for the transaction. Unlike the list-based reads
 * in the other getters, this kernel takes a single tag as a 16-bit number. The EmvTag overload
 * therefore converts the tag bytes to an integer and delegates to the Int overload. That overload
 * performs the read, copy, sensitive log and obliviate steps on a fresh buffer each time.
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
import com.braberix.api.shared.tlv.toHexString
import com.pax.jemv.clcommon.ByteArray as ClssByteArray
import com.pax.jemv.qpboc.api.ClssPbocApi

open class TlvTagPBocCtlssGetter : TlvTagGetter {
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
        TAG_TRANS_SEQ_COUNTER,
        TAG_AUTHORISED_AMOUNT,
        TAG_APPLICATION_INTERCHANGE_PROFILE,
        TAG_IFD_SERIAL_NUMBER,
        TAG_EXPIRATION_DATE,
        TAG_TRANSACTION_TIME,
        TAG_LANGUAGE_PREF,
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
    override fun getKernelVersion(): String = KernelInfoUtils.getPaxQPbocVersion()

    override fun getTlvTag(tag: EmvTag): ByteArray? {
        // The tag bytes become hex text, which is parsed in base 16; for example, bytes 9F 26 give
        // hex text 9f26, which parses to 0x9F26 = 40742.
        return getTlvTag(tag.tagValue.toHexString().toInt(16))
    }

    fun getTlvTag(tag: Int): ByteArray? {
        val byteArray = ClssByteArray()
        // toShort keeps only the low 16 bits, so 40742 reaches the kernel as -24794 with the same
        // bit pattern. A tag longer than two bytes would lose its leading bytes.
        val ret = ClssPbocApi.Clss_GetTLVData_Pboc(tag.toShort(), byteArray)
        if (ret != 0) {
            return null
        }
        val tlvTagData = byteArray.data.copyOfRange(0, byteArray.length)
        // Integer.toHexString drops leading zeros, so the logged tag may be shorter than its byte
        // form.
        Logger.sensitive("GetTlvPBOC: ${Integer.toHexString(tag)}:${HexUtil.encodeHex(tlvTagData)}")
        byteArray.data.obliviate()
        return tlvTagData
    }
}
