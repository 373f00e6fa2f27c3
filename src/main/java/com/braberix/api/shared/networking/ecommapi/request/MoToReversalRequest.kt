/*
 * Body of a MoTo reversal, written under the element name reversal. It points at the original
 * transaction by originalGuid, and amount and currency are optional and omitted when null.
 */
package com.braberix.api.shared.networking.ecommapi.request

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.MessageReasonCode

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "reversal")
@JsonIgnoreProperties(ignoreUnknown = true) // Ignore unknown properties
@JsonInclude(JsonInclude.Include.NON_EMPTY) // Ignore null or empty properties
class MoToReversalRequest : MoToBaseRequest() {
    var originalGuid : String? = null
    /**
     * Defaults to the customer reversal reason code, unlike cancel, whose code starts out empty.
     */
    var messageReasonCode: String = MessageReasonCode.CUSTOMER_REVERSAL.code
    var amount: String? = null
    var currency: String? = null
}
