/*
 * Configures the PAX EMV kernel's terminal data and checks a chip-card rule when the kernel asks
 * for parameters. emvSetParam is the entry point: it writes tags through loadParams and setTlv,
 * then hands the kernel the result of checkForCountryCodeAndASF. formatTransactionType supplies
 * the 9C value for refunds, and checkForPinErrorCodes turns kernel or PIN-entry codes into
 * callback results. All state is read from InstancesManager; the object keeps none of its own.
 */
package com.braberix.api.paymentsdk.emv.pax.chip

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.emv.pax.util.EEmvExceptions
import com.braberix.api.paymentsdk.enums.EmvEntryMode
import com.braberix.api.paymentsdk.enums.TransactionCodes
import com.braberix.api.paymentsdk.tlv.ApplicationSelectionFlagTag
import com.braberix.api.paymentsdk.utils.HexUtil
import com.braberix.api.paymentsdk.utils.PaxErrorUtils
import com.braberix.api.shared.EmvTag
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.tlv.toHexString
import com.braberix.api.shared.tlv.AID
import com.pax.jemv.emv.api.EMVApi

internal object EMVCallbackFactory {

    /**
     * Always writes 9F39. 9C is written here only for REFUND, so other transaction types keep
     * whatever value the kernel already holds.
     */
    @JvmStatic
    fun loadParams() {
        val entryModeCode = EmvEntryMode.ICC.code      //POS entry mode (9F39) is ICC
        setTlv(0x9F39.toShort(), HexUtil.decodeHex(entryModeCode))

        val transactionType = InstancesManager.transactionData.currentTransactionType
        if (transactionType == TransactionType.REFUND) {
            val transactionTypeByte: ByteArray = formatTransactionType(transactionType)
            // 9C: transaction type
            setTlv(0x9C.toShort(), transactionTypeByte)
        }
    }

    /**
     * When PaxErrorUtils reports a flash refund, FLASH_REFUND replaces the mapped code whatever
     * type is passed in. The chosen code string is hex-decoded into the tag bytes.
     */
    @JvmStatic
    fun formatTransactionType(transactionType: TransactionType): ByteArray {

        val transactionCode =
            TransactionCodes.parseTransactionType(transactionType).code

        val value =
            if (PaxErrorUtils.isFlashRefundTransaction()) TransactionCodes.FLASH_REFUND.code
            else transactionCode

        return HexUtil.decodeHex(value)
    }

    /**
     * The kernel's return code is only logged, not returned, so a failed write does not stop the
     * caller.
     */
    @JvmStatic
    fun setTlv(tag: Short, tagValue: ByteArray) {
        val result = EMVApi.EMVSetTLVData(
            tag,
            tagValue,
            tagValue.size
        )
        Logger.sensitive(
            "Set TLV, tag : " + Integer.toHexString(tag.toInt()) + ", ret : " + result
        )
    }

    /**
     * Returns -11 only for a flash-card AID whose issuer country text contains "CAN" and whose
     * selection flag does not mark a non-ABM application. The country bytes go to hex, then to
     * ASCII, before the match. Any other card, or a missing AID, country code or flag, returns 0.
     */
    @JvmStatic
    fun checkForCountryCodeAndASF(): Int {
        Logger.info("Checking for country code and ASF")
        // 4F: application identifier of the card
        val aid: ByteArray? =
            InstancesManager.cardDetailsBuilder.getEmvDataFieldForPAX(
                0x4F
            )
        val isInteracCard = aid != null && AID(aid).isFlashCard()
        if (isInteracCard) {
            Logger.info("The card is Interac")
            val issuerCountryCode: ByteArray? =
                InstancesManager.cardDetailsBuilder.getEmvDataFieldForPAX(
                    EmvTag.TAG_FLASH_ISSUER_COUNTRY_CODE
                )
            val applicationSelectionFlag: ByteArray? =
                InstancesManager.cardDetailsBuilder.getEmvDataFieldForPAX(
                    EmvTag.APPLICATION_SELECTION_FLAG
                )
            if (applicationSelectionFlag != null && issuerCountryCode != null) {
                val countryCode = HexUtil.hexStringToAscii(issuerCountryCode.toHexString())
                val isNonAbmApplication =
                    ApplicationSelectionFlagTag(applicationSelectionFlag).isNonAbmApplication()
                Logger.info("Country Code = $countryCode")
                Logger.info("isNonAbmApplication = $isNonAbmApplication")
                if (countryCode!!.contains("CAN") && !isNonAbmApplication) {
                    Logger.info("The card is Interac, Country = CAN y is a ABM Application")
                    return -11
                }
            }
        }
        return 0
    }

    /**
     * The checks run in order, so the PIN-bypass state is consulted only after the OK, time-out
     * and cancel codes. For example, a bypassed PIN with an OK code still yields 0. Bypass and the
     * no-password code both give -14, -2 passes through unchanged, and every other code becomes
     * -13.
     */
    @JvmStatic
    fun checkForPinErrorCodes(errorCode: Int): Int {
        return when {
            errorCode == EEmvExceptions.EMV_OK.errCodeFromBasement -> {
                0
            }
            errorCode == EEmvExceptions.EMV_ERR_TIME_OUT.errCodeFromBasement -> {
                -8
            }
            errorCode == EEmvExceptions.EMV_ERR_USER_CANCEL.errCodeFromBasement -> {
                -7
            }
            PaxErrorUtils.isPinByPassed() -> -14
            errorCode == EEmvExceptions.EMV_ERR_NO_PASSWORD.errCodeFromBasement -> {
                -14
            }
            errorCode == -2 -> {
                errorCode
            }
            else -> {
                -13
            }
        }
    }

    /**
     * Tags are loaded before the card check, so the kernel holds them whichever value is returned.
     */
    @JvmStatic
    fun emvSetParam(): Int {
        loadParams()
        return checkForCountryCodeAndASF()
    }
}
