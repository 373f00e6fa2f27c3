/*
 * Holds a refund reply read from an XML root element named refund. It exposes amount, currency,
 * action code, approval code and EMV data through the response interfaces.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "refund")
@JsonIgnoreProperties(ignoreUnknown = true)
@Suppress("unused")
class ViscusRefundResponse : ViscusCardPresentResponse(), ViscusMonetaryResponse, ViscusActionCodeResponse,
    ViscusTransactionIDRetriever, ViscusApprovalCodeResponse, ViscusEmvDataResponse {

    override var currency: String? = null
    override var amount: String? = null
    override var actionCode: String? = null
    override var approvalCode: String? = null
    override var emvData: String? = null

    var refundGuid: String? = null
    /**
     * Yields an empty string when no refund GUID was read.
     */
    override fun transactionID() = refundGuid ?: ""

    /**
     * Kept as a raw string; nothing here parses it.
     */
    var offlineTransaction: String? = null
}
