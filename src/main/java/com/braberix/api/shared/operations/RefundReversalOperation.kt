/*
 * Reverses a refund by amount, currency and a required original transaction ID, and takes
 * MerchantAuthOptions rather than RefundOptions.
 */
package com.braberix.api.shared.operations

import com.fasterxml.jackson.annotation.JsonInclude
import com.braberix.api.shared.Currency
import com.braberix.api.shared.options.MerchantAuthOptions
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlRootElement
import java.math.BigInteger

/**
 * It uses the same FinancialTransactionRequest root as sales and refunds, and NON_EMPTY drops null
 * and empty fields.
 */
@JacksonXmlRootElement(localName = "FinancialTransactionRequest")
@JsonInclude(JsonInclude.Include.NON_EMPTY)
class RefundReversalOperation(
        amount: BigInteger,
        currency: Currency,
        originalTransactionID: String,
        options: MerchantAuthOptions = MerchantAuthOptions()
) : OperationWithAmountCurrencyAndTransactionId(amount, currency, originalTransactionID, options) {
    override val type
        get() = Operations.refundReversal
}
