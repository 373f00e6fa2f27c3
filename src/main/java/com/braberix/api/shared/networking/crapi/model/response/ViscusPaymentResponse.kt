/*
 * Holds a payment reply read from an XML root element named payment, skipping unknown JSON
 * properties. The class is open, so subclasses can extend it. Its overridden properties back the
 * monetary, action code, card token, tip and approval code interfaces.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "payment")
@JsonIgnoreProperties(ignoreUnknown = true)
@Suppress("unused")
open class ViscusPaymentResponse : ViscusCardPresentResponse(), ViscusMonetaryResponse,
    ViscusActionCodeResponse, ViscusCardTokenResponse, ViscusTipAmountResponse,
    ViscusTransactionIDRetriever, ViscusApprovalCodeResponse {

    var paymentGuid: String? = null
    /**
     * Empty string when paymentGuid is null.
     */
    override fun transactionID() = paymentGuid ?: ""
    override var amount: String? = null
    override var currency: String? = null
    override var actionCode: String? = null
    override var cardToken: String? = null
    override var tipAmount: String? = null
    override var approvalCode: String? = null
}
