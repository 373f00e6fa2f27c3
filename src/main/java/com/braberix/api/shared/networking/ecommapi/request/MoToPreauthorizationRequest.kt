/*
 * Body of a MoTo preauthorization, written under the element name preauthorization and filled in
 * by MoToRequestFactory from the operation, its options and the payment data.
 */
package com.braberix.api.shared.networking.ecommapi.request

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "preauthorization")
@JsonIgnoreProperties(ignoreUnknown = true) // Ignore unknown properties
@JsonInclude(JsonInclude.Include.NON_EMPTY) // Ignore null or empty properties
class MoToPreauthorizationRequest : MoToBaseRequestWithAmountAndCurrency(), MoToCardCapableRequest {
    /**
     * These overrides let the generic preparePaymentData set card details directly, while the
     * token is set through its callback.
     */
    override var pan: String? = null
    override var cvc: String? = null
    override var expiryDateMMYY: String? = null
    override var billing: BillingFields? = null
    var token: String? = null
    /**
     * Holds the string "1" or "0" as set by the factory, not a boolean.
     */
    var tokenize: String? = null
    var channel: String? = null
}
