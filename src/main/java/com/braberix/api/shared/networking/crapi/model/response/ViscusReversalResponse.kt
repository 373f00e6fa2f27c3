/*
 * Holds a reversal reply read from an XML root element named reversal. It skips unknown JSON
 * properties and, when written as JSON, leaves out null fields.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "reversal")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Suppress("unused")
class ViscusReversalResponse : ViscusCardPresentResponse(), ViscusMonetaryResponse,
    ViscusTransactionIDRetriever, ViscusApprovalCodeResponse {
    override var amount: String? = null
    override var currency: String? = null
    override var approvalCode: String? = null
    /**
     * The GUID fields start as empty strings rather than null, so under NON_NULL they are still
     * written unless deserialization sets them to null.
     */
    var reversalGuid: String? = ""
    var authorizationGuid: String? = ""
    var paymentGuid: String? = ""
    var refundGuid: String? = ""
    var transNumber: String? = ""
    var originalGuid: String? = ""

    /**
     * Only reversalGuid feeds the transaction ID; the other GUIDs play no part in it.
     */
    override fun transactionID() = reversalGuid ?: ""
}
