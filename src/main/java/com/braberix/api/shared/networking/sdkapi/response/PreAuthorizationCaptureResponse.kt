/*
 * Reads a pre-authorization capture reply and turns it into a PreAuthCaptureDomain through to().
 * It adds capture amounts, GUIDs and an optional surcharge block to the shared financial response
 * fields, and getType reports it as a capture.
 */
package com.braberix.api.shared.networking.sdkapi.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.domain.sdkapi.PreAuthCaptureDomain
import com.braberix.api.shared.networking.crapi.model.response.SurchargeResponse
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

@JsonIgnoreProperties(ignoreUnknown = true)
open class PreAuthorizationCaptureResponse : SdkApiFinancialResponse() {
    var capturedAmount: String? = null
    var taxAmount: String? = null
    var tipAmount: String? = null
    var holdAmount: String? = null
    var originalAmount: String? = null
    var preAuthorizationGuid: String? = null
    var preAuthorizationCaptureGuid: String? = null
    var actionCode: String? = null

    /**
     * Filled from the surcharge element; it stays null when the reply has none.
     */
    @field:JacksonXmlProperty(localName = "surcharge")
    var surcharge: SurchargeResponse? = null

        override fun getType(): TransactionType {
        return TransactionType.PRE_AUTHORIZATION_CAPTURE
    }

    
    /**
     * The constructor arguments are positional, so their order must match PreAuthCaptureDomain
     * exactly. Required strings fall back to empty through orEmpty. customerReference,
     * issuerResponseText, tipAmount, taxAmount and the surcharge amount pass through as null. With
     * no surcharge block, the result gets a null amount, false for applied and an empty reason.
     */
    override fun to(): PreAuthCaptureDomain {
        return PreAuthCaptureDomain(
            httpStatus,
            cardTypeName.orEmpty(),
            maskedCardNumber.orEmpty(),
            expiryDateMMYY.orEmpty(),
            approvalCode.orEmpty(),
            customerReference,
            acquirerTid.orEmpty(),
            terminalDateTime.orEmpty(),
            softwareUpdateUrl,
            firmwareUpdateUrl,
            configUpdateRequired,
            issuerResponseText,
            currency.orEmpty(),
            preAuthorizationGuid.orEmpty(),
            preAuthorizationCaptureGuid.orEmpty(),
            capturedAmount.orEmpty(),
            tipAmount,
            holdAmount.orEmpty(),
            originalAmount.orEmpty(),
            surcharge?.amount,
            surcharge?.applied.toBoolean(),
            surcharge?.reason.orEmpty(),
            taxAmount
        )
    }
}
