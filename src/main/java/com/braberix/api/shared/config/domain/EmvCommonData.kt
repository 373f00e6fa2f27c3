/*
 * Holds EMV merchant and terminal settings as a mutable, serializable set of nullable values;
 * codes, flags and counts are all raw strings, unchecked here.
 */
package com.braberix.api.shared.config.domain

import kotlinx.serialization.Serializable

/**
 * Property names serve as keys, and because every property defaults to null, keys missing from the
 * input decode as null.
 */
@Serializable
class EmvCommonData {
    var merchantName: String? = null
    var merchantLocation: String? = null
    var merchantCategoryCode: String? = null
    var merchantId: String? = null
    /**
     * The only non-String property, so TerminalID needs a serializer of its own.
     */
    var terminalId: TerminalID? = null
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
}
