/*
 * Reads tag values from the PAX payWave contactless kernel and provides what the TlvTagGetter
 * contract asks for: the tag list, the entry mode and the kernel version. getTlvTag(EmvTag) turns
 * the tag into an Int and passes it to the Int overload. That overload queries the kernel, copies
 * the value out, and passes the kernel buffer to obliviate before it returns the copy.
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
import com.pax.jemv.clcommon.ByteArray as ClssByteArray
import com.pax.jemv.paywave.api.ClssWaveApi

internal class TlvTagVtsGetter : TlvTagGetter {

    /**
     * Tags returned by getEmvDataTagsList, in this order, as the contactless EMV data this getter
     * offers.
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
        EmvTag.TAG_CVM_RESULTS,
        EmvTag.TAG_EXPIRATION_DATE,
        EmvTag.TAG_TRANSACTION_TIME,
        EmvTag.TAG_LANGUAGE_PREF,
        EmvTag.TAG_ADDITIONAL_TERMINAL_CAPABILITIES,
        EmvTag.TAG_APPLICATION_LABEL,
        EmvTag.TAG_DEDICATED_FILE,
        EmvTag.TAG_ACCOUNT_TYPE,
        EmvTag.TAG_OTHERS_AMOUNT,
        EmvTag.TAG_THIRD_PARTY_DATA,
        EmvTag.TAG_PAYMENT_ACCOUNT_REFERENCE,
        EmvTag.TAG_KERNEL_VERSION,
        EmvTag.TAG_SERIAL_NUMBER
    )

    override fun getEmvDataTagsList() = emvDataTags

    /**
     * Always reports contactless EMV, parsing that mode's hex code into bytes.
     */
    override fun getEntryMode(): ByteArray = TlvUtil.parseHex(EmvEntryMode.CONTACTLESS_EMV.code)

    override fun getKernelVersion(): String = KernelInfoUtils.getPaxPayWaveVersion()

    /**
     * The tag's bytes become hex text and then an Int, so a two-byte tag such as 9F36 gives 0x9F36
     * = 40758.
     */
    override fun getTlvTag(tag: EmvTag): ByteArray? = getTlvTag(tag.tagValue.toHexString().toInt(16))

    fun getTlvTag(tag: Int): ByteArray? {
        val tlvData = ClssByteArray()
        // toShort keeps only the low 16 bits, so 40758 is passed as -24778 with the same bit
        // pattern. A result of 0 means the kernel returned the tag; any other result yields null.
        return if (ClssWaveApi.Clss_GetTLVData_Wave(tag.toShort(), tlvData) == 0) {
            // Only the first length bytes are valid. copyOfRange makes a new array, so passing the
            // kernel buffer to obliviate below leaves the returned value untouched.
            val value = tlvData.data.copyOfRange(0, tlvData.length)
            Logger.sensitive("getTlvCTS: ${Integer.toHexString(tag)}:${HexUtil.encodeHex(value)}")
            tlvData.data.obliviate()
            value
        } else {
            null
        }
    }
}
