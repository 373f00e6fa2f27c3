/*
 * Fields every SDK API financial reply carries, and the conversion of a reply into its domain
 * object.
 */
package com.braberix.api.shared.networking.sdkapi.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.domain.sdkapi.SdkApiBaseDomain

@JsonIgnoreProperties(ignoreUnknown = true)
abstract class SdkApiFinancialResponse {
    /** Stays 0 when the reply carries no status value. */
    var httpStatus: Int = 0
    var cardTypeName: String? = null
    var maskedCardNumber: String? = null
    var expiryDateMMYY: String? = null
    var approvalCode: String? = null
    var customerReference: String? = null
    var acquirerTid: String? = null
    var terminalDateTime: String? = null
    var softwareUpdateUrl: String? = null
    var firmwareUpdateUrl: String? = null
    var configUpdateRequired: Boolean = false
    var issuerResponseText: String? = null
    var currency: String? = null

    abstract fun getType(): TransactionType

    abstract fun to(): SdkApiBaseDomain
}
