/*
 * Receives the reply to a card tokenization: masked card data, the token with its nonce, issuer
 * result and times, acquirer IDs, and GUIDs. Unknown fields are ignored, and absent fields stay
 * null.
 */
package com.braberix.api.shared.networking.sdkapi.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "cardtokenization")
class CardTokenizationResponse {
    /**
     * Stays 0 when the reply carries no status value.
     */
    var httpStatus: Int = 0

    var maskedCardNumber: String? = null
    var cardToken: String? = null
    var expiryDateMMYY: String? = null
    var nonce: String? = null

    var actionCode: String? = null
    var issuerResponseText: String? = null
    var serverDateTime: String? = null
    var terminalDateTime: String? = null
    var agreementNumber: String? = null

    var acquirerMid: String? = null
    var acquirerTid: String? = null

    var transactionReference: String? = null
    var cardTokenizationGuid: String? = null
}
