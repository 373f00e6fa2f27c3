/*
 * Supplies EMV data for the contactless path driven by ClssFLASHApi, with contactless EMV as the
 * entry mode and the Flash kernel version. An EmvTag is converted to an Int through its hex
 * string. The Int overload passes that value, narrowed to a Short, to Clss_GetTLVData_Flash and
 * copies the filled prefix of the buffer. It then logs the tag and value through Logger.sensitive
 * and passes the buffer to obliviate. A nonzero status gives null and no log line. The Int
 * overload is public, so holders of this type can query raw tag numbers directly.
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
import com.pax.jemv.flash.api.ClssFLASHApi

import java.util.Arrays

class TlvTagFlashGetter : TlvTagGetter {

    override fun getEmvDataTagsList(): List<EmvTag> {
        return emvDataTags
    }

    override fun getEntryMode(): kotlin.ByteArray {
        return TlvUtil.parseHex(EmvEntryMode.CONTACTLESS_EMV.code)
    }

    override fun getKernelVersion(): String {
        return KernelInfoUtils.getPaxFlashVersion()
    }

    override fun getTlvTag(tag: EmvTag): kotlin.ByteArray? {
        // For example, the bytes 0x9F,0x36 become "9F36" and then 40758.
        return getTlvTag(tag.tagValue.toHexString().toInt(16))
    }

    fun getTlvTag(tag: Int): kotlin.ByteArray? {
        val tlvData = ByteArray()
        // toShort keeps the low 16 bits, so 40758 becomes -24778 with the same bit pattern. Tag
        // numbers above Short.MAX_VALUE still reach the kernel unchanged at the bit level.
        val ret = ClssFLASHApi.Clss_GetTLVData_Flash(tag.toShort(), tlvData)
        var tlv: kotlin.ByteArray? = null
        if (ret == 0) {
            // The copy stops at length and is a separate array, so obliviate on the buffer
            // afterwards leaves the result intact.
            tlv = Arrays.copyOfRange(tlvData.data, 0, tlvData.length)
            Logger.sensitive("GetTlvFlash : ${Integer.toHexString(tag)}:${HexUtil.encodeHex(tlv)}")
            tlvData.data.obliviate()
        }
        return tlv
    }

    /**
     * Holds the same tags as the chip list in a different order. Each tag is still looked up on
     * its own, so a missing one yields null.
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
        EmvTag.TAG_AUTHORISED_AMOUNT,
        EmvTag.TAG_APPLICATION_INTERCHANGE_PROFILE,
        EmvTag.TAG_EXPIRATION_DATE,
        EmvTag.TAG_TRANSACTION_TIME,
        EmvTag.TAG_LANGUAGE_PREF,
        EmvTag.TAG_IFD_SERIAL_NUMBER,
        EmvTag.TAG_TRANS_SEQ_COUNTER,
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
