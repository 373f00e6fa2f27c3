/*
 * Holds a preauthorization reply read from an XML root element named preauthorization. It matches
 * ViscusEmvPreAuthorizationResponse except that it has no EMV data field. Its overridden
 * properties back the monetary, action code, card token, tip and approval code interfaces.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "preauthorization")
@JsonIgnoreProperties(ignoreUnknown = true)
@Suppress("unused")
class ViscusMagstripePreAuthorizationResponse : ViscusCardPresentResponse(),
    ViscusMonetaryResponse, ViscusActionCodeResponse, ViscusCardTokenResponse,
    ViscusTipAmountResponse, ViscusApprovalCodeResponse, ViscusTransactionIDRetriever {

    var preAuthorizationGuid: String? = null
    /**
     * Yields an empty string when no GUID was read.
     */
    override fun transactionID() = preAuthorizationGuid ?: ""
    override var currency: String? = null
    override var amount: String? = null
    override var actionCode: String? = null
    override var cardToken: String? = null
    override var tipAmount: String? = null
    override var approvalCode: String? = null
}
