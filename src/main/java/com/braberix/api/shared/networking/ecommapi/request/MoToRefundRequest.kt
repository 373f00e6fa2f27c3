/*
 * Body of a MoTo refund, written under the element name refund. It implements
 * MoneyRemittanceRequest so the factory can attach remittance fields the same way it does for
 * sales.
 */
package com.braberix.api.shared.networking.ecommapi.request

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceFields
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceRequest

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

@JacksonXmlRootElement(localName = "refund")
@JsonIgnoreProperties(ignoreUnknown = true) // Ignore unknown properties
@JsonInclude(JsonInclude.Include.NON_EMPTY) // Ignore null or empty properties
class MoToRefundRequest : MoToBaseRequestWithAmountAndCurrency(), MoneyRemittanceRequest {
    /**
     * Set from the operation's original transaction ID; a null or empty value is left out of the
     * output.
     */
    var originalGuid: String? = null
    var token: String? = null
    var tokenize: String? = null
    var pan: String? = null
    var expiryDateMMYY: String? = null
    var cvc: String? = null
    /**
     * Stays null, and so is omitted, unless the options carry money remittance options.
     */
    override var moneyRemittance: MoneyRemittanceFields? = null
    var billing: BillingFields? = null
    var channel: String? = null
}
