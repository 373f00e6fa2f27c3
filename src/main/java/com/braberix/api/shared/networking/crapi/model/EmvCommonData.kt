/*
 * Holds the terminal-wide settings from the remote config as raw strings: merchant identity,
 * terminal capabilities, currency codes and exponents, and processing flags. toEmvCommonData
 * copies them into a new domain EmvCommonData unchanged, except terminalId, which becomes a
 * TerminalID or null. toJSON serialises this object through JsonUtils, and toString returns the
 * same text.
 */
package com.braberix.api.shared.networking.crapi.model

import com.braberix.api.shared.JSONify
import com.braberix.api.shared.JsonUtils
import com.braberix.api.shared.config.domain.TerminalID

class EmvCommonData : JSONify {
    var merchantName: String? = null
    var merchantLocation: String? = null
    var merchantCategoryCode: String? = null
    var merchantId: String? = null
    var terminalId: String? = null
    var terminalType: String? = null
    var capability: String? = null
    var additionalCapability: String? = null
    var transCurrExp: String? = null
    var referCurrExp: String? = null
    var transCurrCode: String? = null
    var referCurrCode: String? = null
    var countryCode: String? = null
    var transactionType: String? = null
    var forceOnline: String? = null
    var getDataPin: String? = null
    var enablePseSel: String? = null
    var useTermAipFlag: String? = null
    var termAip: String? = null
    var bypassAllFlag: String? = null
    var bypassPin: String? = null
    var batchCapture: String? = null
    var adviceFlag: String? = null
    var maxTriesForContactless: String? = null
    var contactlessToContactFallbackAfterRetry: String? = null
    var autoSelectVisaDebitAid: String? = null

    companion object {
        /**
         * Takes a non-null source and always returns a new domain object. A null field in the
         * source stays null in the result, since every field other than terminalId is a direct
         * assignment.
         */
        fun toEmvCommonData(remoteEmvCommonData: EmvCommonData): com.braberix.api.shared.config.domain.EmvCommonData =
            com.braberix.api.shared.config.domain.EmvCommonData().also {
                it.merchantName = remoteEmvCommonData.merchantName
                it.merchantLocation = remoteEmvCommonData.merchantLocation
                it.merchantCategoryCode = remoteEmvCommonData.merchantCategoryCode
                it.merchantId = remoteEmvCommonData.merchantId
                // Read into a local val so the null check smart-casts it to String for isBlank
                // and take; a check on the mutable property itself would not narrow it. For
                // example, a source value of 1234567890 becomes TerminalID of 12345678, while an
                // empty or all-space value becomes null.
                val terminalId = remoteEmvCommonData.terminalId
                // Blank IDs map to null; longer ones are cut to their first 8 characters.
                it.terminalId =
                    if (terminalId == null || terminalId.isBlank()) null else TerminalID(terminalId.take(8))
                it.terminalType = remoteEmvCommonData.terminalType
                it.capability = remoteEmvCommonData.capability
                it.additionalCapability = remoteEmvCommonData.additionalCapability
                it.transCurrExp = remoteEmvCommonData.transCurrExp
                it.referCurrExp = remoteEmvCommonData.referCurrExp
                it.transCurrCode = remoteEmvCommonData.transCurrCode
                it.referCurrCode = remoteEmvCommonData.referCurrCode
                it.countryCode = remoteEmvCommonData.countryCode
                it.transactionType = remoteEmvCommonData.transactionType
                it.forceOnline = remoteEmvCommonData.forceOnline
                it.getDataPin = remoteEmvCommonData.getDataPin
                it.enablePseSel = remoteEmvCommonData.enablePseSel
                it.useTermAipFlag = remoteEmvCommonData.useTermAipFlag
                it.termAip = remoteEmvCommonData.termAip
                it.bypassAllFlag = remoteEmvCommonData.bypassAllFlag
                it.bypassPin = remoteEmvCommonData.bypassPin
                it.batchCapture = remoteEmvCommonData.batchCapture
                it.adviceFlag = remoteEmvCommonData.adviceFlag
                it.maxTriesForContactless = remoteEmvCommonData.maxTriesForContactless
                it.contactlessToContactFallbackAfterRetry =
                    remoteEmvCommonData.contactlessToContactFallbackAfterRetry
                it.autoSelectVisaDebitAid = remoteEmvCommonData.autoSelectVisaDebitAid
            }
    }

    /**
     * Serialises this instance with JsonUtils, so every property above, including the merchant and
     * terminal identifiers, appears in the output. toString returns this same text.
     */
    override fun toJSON(): String = JsonUtils.toJson(this)

    override fun toString(): String = this.toJSON()
}
