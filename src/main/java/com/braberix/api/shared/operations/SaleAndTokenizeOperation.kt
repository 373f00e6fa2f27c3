/*
 * Makes a sale that also asks for the card to be tokenized, keeping every SaleOperation field and
 * option and changing only the flag and the type.
 */
package com.braberix.api.shared.operations

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.braberix.api.shared.Currency
import com.braberix.api.shared.options.SaleOptions
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import java.math.BigInteger

@JacksonXmlRootElement(localName = "FinancialTransactionRequest")
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class SaleAndTokenizeOperation(
        amount: BigInteger,
        currency: Currency,
        options: SaleOptions = SaleOptions()
) : SaleOperation(amount, currency, options) {

    /**
     * Replacing the parent's empty value with "1" means NON_EMPTY now writes tokenizeCard into the
     * request.
     */
    @JsonProperty("tokenizeCard")
    override val tokenize = "1"

    override val type
        get() = Operations.saleAndTokenizeCard

}
