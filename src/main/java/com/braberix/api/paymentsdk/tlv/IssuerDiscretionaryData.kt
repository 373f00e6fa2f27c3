/*
 * Checks FCI issuer discretionary data against Interac rules for card applications. The raw value
 * is turned into hex, and its leading length byte is used to cut out the payload. The issuer
 * country code and application selection flag are then read from that payload. The country code is
 * decoded to ASCII and compared with "CAN". The flag is checked through
 * ApplicationSelectionFlagTag.
 */
package com.braberix.api.paymentsdk.tlv

import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.TAGConstants
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.tlv.toHexByteArray
import com.braberix.api.shared.tlv.toHexString
import com.braberix.api.shared.tlv.TlvTagValue

class IssuerDiscretionaryData(value: ByteArray) : TlvTagValue(EmvTag.FILE_CONTROL_INFORMATION_ISSUER_DISCRETIONARY_DATA, value) {

    /**
     * Trims characters at or below a space from both ends: it first moves st forward past them,
     * then toggles and moves en back.
     */
    internal fun getFilteredIssDiscrData(issDiscrData: String): String {
        if (issDiscrData.isEmpty()) return ""
        var st = 0
        var en = issDiscrData.length - 1
        var toggle = false
        while (st <= en) {
            val ch = if (!toggle) issDiscrData[st] <= ' ' else issDiscrData[en] <= ' '
            when {
                toggle && !ch -> break
                !toggle && !ch -> toggle = true
                toggle -> en--
                else -> st++
            }
        }
        // The first two hex characters give the payload length in bytes. Example: "05…" returns
        // the 10 hex characters after them. If the data is shorter than the declared length,
        // substring throws.
        val len = issDiscrData.subSequence(st, en + 1).toString().substring(0, 2)
        val length = len.toInt(16)
        return issDiscrData.substring(2, 2 + length * 2)
    }

    fun isAValidatePrimaryAppUnderInteracRules(): Boolean {

        val issDiscrData = getFilteredIssDiscrData(value.toHexString())
        val hexIssuerCountryCode = TlvUtil.parseTlvData(issDiscrData, TAGConstants.TAG_FLASH_ISSUER_COUNTRY_CODE) ?: ""
        val appSelFlag = TlvUtil.parseTlvData(issDiscrData, TAGConstants.TAG_APP_SELECTION_FLAG) ?: ""
        // Missing fields or a non-Canadian issuer put no restriction on a primary application.
        return if (hexIssuerCountryCode.isEmpty() || appSelFlag.isEmpty())
            true
        else if (!HexUtil.hexStringToAscii(hexIssuerCountryCode).startsWith("CAN"))
            true
        else {
            val applicationSelectionFlagTag = ApplicationSelectionFlagTag(appSelFlag.toHexByteArray())
            HexUtil.hexStringToAscii(hexIssuerCountryCode).startsWith("CAN") && applicationSelectionFlagTag.isAPrimaryNonAbmApplication()
        }
    }

    fun isAValidateSecondaryAppUnderInteracRules(): Boolean {

        val issDiscrData = getFilteredIssDiscrData(value.toHexString())
        // Unlike the primary check, any missing data here means the application is not accepted as
        // secondary.
        if (issDiscrData.isEmpty()) return false
        val issuerCountryCode = HexUtil.hexStringToAscii(TlvUtil.parseTlvData(issDiscrData, TAGConstants.TAG_FLASH_ISSUER_COUNTRY_CODE))
        val appSelFlag = TlvUtil.parseTlvData(issDiscrData, TAGConstants.TAG_APP_SELECTION_FLAG) ?: ""
        return when {
            issuerCountryCode.isEmpty() || appSelFlag.isEmpty() -> false
            else -> {
                val applicationSelectionFlagTag = ApplicationSelectionFlagTag(appSelFlag.toHexByteArray())
                issuerCountryCode.startsWith("CAN") && applicationSelectionFlagTag.isOnlyASecondaryNonAbmApplication()
            }
        }
    }
}
