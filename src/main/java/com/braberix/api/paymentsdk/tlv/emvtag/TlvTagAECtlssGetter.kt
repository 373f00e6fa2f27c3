/*
 * Reads EMV data elements from the contactless kernel behind ClssAmexApi and reports this path's
 * entry mode, kernel version and tag list. A lookup by EmvTag converts the tag bytes to an Int and
 * calls the Int overload. That overload fetches the value through getTlvDataAE, copies the filled
 * prefix of the buffer and then passes the buffer to obliviate. The class and the Int overload are
 * open, so a subclass can reroute single tags and keep the rest of this flow.
 */
package com.braberix.api.paymentsdk.tlv.emvtag

import com.braberix.api.paymentsdk.enums.EmvEntryMode
import com.braberix.api.paymentsdk.tlv.TlvUtil
import com.braberix.api.paymentsdk.utils.KernelInfoUtils
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.Logger
import com.braberix.api.shared.tlv.obliviate
import com.braberix.api.shared.tlv.toHexString
import com.pax.jemv.amex.api.ClssAmexApi
import com.pax.jemv.clcommon.ByteArray

import java.util.Arrays

open class TlvTagAECtlssGetter : TlvTagGetter {

    override fun getEmvDataTagsList(): List<EmvTag> {
        return emvDataTags
    }

    override fun getEntryMode(): kotlin.ByteArray {
        return TlvUtil.parseHex(EmvEntryMode.CONTACTLESS_EMV.code)
    }

    override fun getKernelVersion(): String {
        return KernelInfoUtils.getPaxExpressPayVersion()
    }

    /**
     * The tag bytes are printed as hex and parsed in base 16, so 0x9F,0x26 becomes "9F26" and then
     * 40742. Because the open Int overload is called, a subclass override applies here too.
     */
    override fun getTlvTag(tag: EmvTag): kotlin.ByteArray? {
        return getTlvTag(tag.tagValue.toHexString().toInt(16))
    }

    open fun getTlvTag(tag: Int): kotlin.ByteArray? {
        var tlv: kotlin.ByteArray? = null
        val tlvData = ByteArray()
        // Status 0 means the buffer holds the value; any other status leaves the result null.
        val ret = getTlvDataAE(tag, tlvData)
        if (ret == 0) {
            // The copy takes only the first length bytes into a new array, so obliviate on the
            // buffer afterwards leaves it intact.
            tlv = Arrays.copyOfRange(tlvData.data, 0, tlvData.length)
            Logger.info("GetTlvAE: ${Integer.toHexString(tag)}found")
            tlvData.data.obliviate()
        } else {
            Logger.info("GetTlvAE: ${Integer.toHexString(tag)} cannot be found")
        }
        return tlv
    }

    internal fun getTlvDataAE(tag: Int, byteArray: ByteArray): Int {
        // toShort keeps the low 16 bits, so 40742 arrives as -24794 with the same bit pattern.
        return ClssAmexApi.Clss_GetTLVData_AE(tag.toShort(), byteArray)
    }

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
        EmvTag.TAG_CVM_RESULTS,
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
        EmvTag.TAG_ACCOUNT_TYPE,
        EmvTag.TAG_OTHERS_AMOUNT,
        EmvTag.TAG_DEDICATED_FILE,
        EmvTag.TAG_THIRD_PARTY_DATA,
        EmvTag.TAG_KERNEL_VERSION,
        EmvTag.TAG_SERIAL_NUMBER
    )
}
