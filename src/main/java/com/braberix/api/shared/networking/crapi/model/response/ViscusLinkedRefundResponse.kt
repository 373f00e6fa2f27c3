/*
 * Holds a refund reply read from an XML root element named refund. Unlike ViscusRefundResponse, it
 * also records originalGuid. Unknown JSON properties are skipped, and the overridden properties
 * back the monetary, action code, approval code and EMV data interfaces.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "refund")
@JsonIgnoreProperties(ignoreUnknown = true)
@Suppress("unused")
class ViscusLinkedRefundResponse : ViscusCardPresentResponse(), ViscusMonetaryResponse, ViscusActionCodeResponse,
    ViscusTransactionIDRetriever, ViscusApprovalCodeResponse, ViscusEmvDataResponse {

    override var currency: String? = null
    override var amount: String? = null
    override var actionCode: String? = null
    override var approvalCode: String? = null
    override var emvData: String? = null
    var refundGuid: String? = null
    var originalGuid: String? = null
    /**
     * Returns an empty string when no refund GUID was read.
     */
    override fun transactionID() = refundGuid ?: ""
    var offlineTransaction: String? = null

}
