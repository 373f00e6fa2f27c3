/*
 * Base for operations that carry an amount and currency and need merchant credentials; it exposes
 * the credentials from the options and the currency code to send.
 */
package com.braberix.api.shared.operations

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.l_2
import com.braberix.api.shared.Currency
import com.braberix.api.shared.agreements.MerchantAuth
import com.braberix.api.shared.options.MerchantAuthOptions
import annotations.ElementName
import annotations.LocalName
import java.math.BigInteger

abstract class OperationWithAmountAndCurrency(
    @field:l_2
    var amount: BigInteger,
    @field:l_2
    var currency: Currency,
    options: MerchantAuthOptions
) : BaseOperation(options) {

    /**
     * The cast succeeds only while options is still a MerchantAuthOptions; if a plain Options is
     * assigned later, this getter throws ClassCastException.
     */
    @get:JsonProperty
    @get:LocalName(localName = "agreement")
    @get:ElementName(localName = "credential")
    val merchantAuth: MerchantAuth
        get() = (this.options as MerchantAuthOptions).merchantAuth

    @get:l_2
    val sendableCurrencyCode: String
        get() = currency.sendableCurrencyCode

}
