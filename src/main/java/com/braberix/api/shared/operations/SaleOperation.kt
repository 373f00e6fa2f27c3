/*
 * Serves as the open base for sale requests: amount and currency go to the parent, and the
 * sale-specific values are read from the options, cast to SaleOptions on every access. Subclasses
 * change the tokenize flag and the type.
 */
package com.braberix.api.shared.operations

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonIgnore
import com.braberix.api.shared.Currency
import com.braberix.api.shared.TipConfiguration
import com.braberix.api.shared.options.SaleOptions
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import java.math.BigInteger

@JacksonXmlRootElement(localName = "FinancialTransactionRequest")
@JsonInclude(JsonInclude.Include.NON_EMPTY)
open class SaleOperation(
        amount: BigInteger,
        currency: Currency,
        options: SaleOptions = SaleOptions()
) : OperationWithAmountAndCurrency(amount, currency, options) {

    /**
     * The value is empty here, so NON_EMPTY leaves tokenizeCard out of plain sales, and
     * SaleAndTokenizeOperation overrides it.
     */
    @JsonProperty("tokenizeCard")
    open val tokenize = ""

    /**
     * The value is written as BudgetNumber and read from the options on each access instead of
     * being copied at construction.
     */
    @get:JsonProperty("BudgetNumber")
    val budgetNumber
        get() = (options as SaleOptions).budgetNumber

    @get:JsonIgnore
    val pinBypass: Boolean
        get() = (options as SaleOptions).pinBypass

    /**
     * The setter writes through to the shared options object, so anyone holding the same options
     * sees the change.
     */
    @get:JsonIgnore
    var tipConfiguration: TipConfiguration?
        get() = (options as SaleOptions).tipConfiguration
        set(value) {
            (options as SaleOptions).tipConfiguration = value
        }

    override val type
        get() = Operations.sale

}
