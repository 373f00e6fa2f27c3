/*
 * Models the authorization response, gathering the monetary, action-code, token, tip,
 * approval-code and EMV fields from several interfaces into one class.
 */
package com.braberix.api.shared.networking.crapi.model.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JsonIgnoreProperties(ignoreUnknown = true)
@JacksonXmlRootElement(localName = "authorization")
class ViscusAuthorizationResponse : ViscusCardPresentResponse(), ViscusMonetaryResponse, ViscusActionCodeResponse, ViscusCardTokenResponse, ViscusTipAmountResponse, ViscusApprovalCodeResponse, ViscusEmvDataResponse, ViscusTransactionIDRetriever {

    override var currency: String? = null
    override var amount: String? = null
    override var actionCode: String? = null
    override var cardToken: String? = null
    override var approvalCode: String? = null
    var authorizationGuid: String? = null
    override var tipAmount: String? = null
    override var emvData: String? = null
    var errorGuid: String? = null

    /**
     * Picks the first non-blank of authorizationGuid and errorGuid. When a guid is null, the safe
     * call gives null, which is not equal to false, so that branch is skipped. For example, a null
     * authorizationGuid with errorGuid "E1" returns "E1", and both null returns "".
     */
    override fun transactionID(): String =
            when {
                authorizationGuid?.isBlank() == false -> authorizationGuid!!
                errorGuid?.isBlank() == false -> errorGuid!!
                else -> ""
            }
}
