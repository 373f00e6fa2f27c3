/*
 * Builds a refund of an amount and currency that may name an original transaction ID, which can be
 * null, and uses a new RefundOptions by default.
 */
package com.braberix.api.shared.operations

import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.Currency
import com.braberix.api.shared.options.RefundOptions
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import java.math.BigInteger

/**
 * The root element is FinancialTransactionRequest, and NON_EMPTY leaves null or empty fields, such
 * as a missing originalTransactionID, out of the output.
 */
@JacksonXmlRootElement(localName = "FinancialTransactionRequest")
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class RefundOperation(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String?,
        options: RefundOptions = RefundOptions()
) : OperationWithAmountCurrencyAndTransactionId(amount, currency, originalTransactionID, options) {
    override val type
        get() = Operations.refund

}
