/*
 * Body of a MoTo cancel request, written under the element name cancel, with amount and currency
 * from its parent class.
 */
package com.braberix.api.shared.networking.ecommapi.request

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "cancel")
@JsonIgnoreProperties(ignoreUnknown = true) // Ignore unknown properties
@JsonInclude(JsonInclude.Include.NON_EMPTY) // Ignore null or empty properties
class MoToCancelRequest : MoToBaseRequestWithAmountAndCurrency() {
    var transactionType: String? = null
    /**
     * Starts as an empty string, which NON_EMPTY inclusion still leaves out until a real code is
     * set.
     */
    var messageReasonCode: String? = ""
    var terminalDateTimeRef: String? = null
}
