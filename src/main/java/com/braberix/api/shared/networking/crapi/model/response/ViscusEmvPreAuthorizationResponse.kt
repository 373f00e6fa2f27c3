/*
 * Holds a preauthorization reply read from an XML root element named preauthorization, skipping
 * unknown JSON properties. Each overridden property fills a slot declared by one of the response
 * interfaces, so shared code can read amount, action code, token, tip, approval code and EMV data
 * through them.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "preauthorization")
@JsonIgnoreProperties(ignoreUnknown = true)
@Suppress("unused")
class ViscusEmvPreAuthorizationResponse : ViscusCardPresentResponse(), ViscusMonetaryResponse,
    ViscusActionCodeResponse, ViscusCardTokenResponse, ViscusTipAmountResponse,
    ViscusApprovalCodeResponse, ViscusEmvDataResponse, ViscusTransactionIDRetriever
{
    var preAuthorizationGuid: String? = null
    // Falls back to an empty string when no GUID was read, so callers always get a non-null ID.
    override fun transactionID() = preAuthorizationGuid ?: ""
    override var amount: String? = null
    override var currency: String? = null
    override var actionCode: String? = null
    override var cardToken: String? = null
    override var tipAmount: String? = null
    override var approvalCode: String? = null
    override var emvData: String? = null
}
