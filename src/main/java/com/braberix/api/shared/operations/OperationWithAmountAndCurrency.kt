/*
 * Base for operations that carry an amount and currency and need merchant credentials; it exposes
 * the credentials from the options and the currency code to send.
 */
package com.braberix.api.shared.operations

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonIgnore
import com.braberix.api.shared.Currency
import com.braberix.api.shared.agreements.MerchantAuth
import com.braberix.api.shared.options.MerchantAuthOptions
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlProperty
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper
import java.math.BigInteger

abstract class OperationWithAmountAndCurrency(
    @field:JsonIgnore
    var amount: BigInteger,
    @field:JsonIgnore
    var currency: Currency,
    options: MerchantAuthOptions
) : BaseOperation(options) {

    /**
     * The cast succeeds only while options is still a MerchantAuthOptions; if a plain Options is
     * assigned later, this getter throws ClassCastException.
     */
    @get:JsonProperty
    @get:JacksonXmlElementWrapper(localName = "agreement")
    @get:JacksonXmlProperty(localName = "credential")
    val merchantAuth: MerchantAuth
        get() = (this.options as MerchantAuthOptions).merchantAuth

    @get:JsonIgnore
    val sendableCurrencyCode: String
        get() = currency.sendableCurrencyCode

}
