/*
 * Builds an authorization request from the card, amount and currency fields it inherits, and adds
 * tip, SCA, tokenization and money remittance data. The class-level NON_EMPTY rule leaves null or
 * empty fields out of the JSON.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceFields
import com.braberix.api.shared.networking.crapi.model.moneyremittance.MoneyRemittanceRequest

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement

/**
 * AuthorizationRequest is used to perform *authorization* request.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
@JacksonXmlRootElement(localName = "authorization")
class AuthorizationRequest : CardInvolvedWithAmountAndCurrencyRequest(), MoneyRemittanceRequest {

    /**
     * This has no backing field, so the getter returns "1" on every read and every serialized
     * request carries it.
     */
    val singleEmvMsg: String
        get() = "1"

    var tipAmount: String? = null
    var scaPerformed: String? = null
    var tokenizeCard: String? = null

    /**
     * This implements the MoneyRemittanceRequest property, and it is left out of the output while
     * null or empty.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    override var moneyRemittance: MoneyRemittanceFields? = null
}
