/*
 * Adds card-related fields to FinancialRequest: account type, payment scenario, transaction
 * counter and a merchant credential. Null or empty fields are left out of the output.
 */
package com.braberix.api.shared.networking.crapi.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.PaymentScenario
import com.braberix.api.shared.agreements.MerchantAuth

import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
open class CardInvolvedRequest : FinancialRequest() {

    var accountType: String? = null
    var f52: String? = null

    // This field is using for enum PaymentScenario value transformation
    var paymentScenario: String? = null

    var transactionCounter: String? = null

    /**
     * Each request starts with its own new MerchantAuth, so this field is non-null even when no
     * agreement data is given.
     */
    @JacksonXmlElementWrapper(localName = "agreement")
    @JacksonXmlProperty(localName = "credential")
    var merchantAuth = MerchantAuth()

    /**
     * Stores paymentScenario.name, so the serialized value is exactly the enum constant's declared
     * name.
     */
    fun setPaymentScenario(paymentScenario: PaymentScenario) {
        this.paymentScenario = paymentScenario.name
    }
}
