/*
 * Adds a nullable, mutable original transaction ID, serialized as OriginalTransactionID, to the
 * amount, currency and credentials base, for operations that may point to an earlier transaction.
 */
package com.braberix.api.shared.operations

import com.fasterxml.jackson.annotation.JsonProperty
import com.braberix.api.shared.Currency
import com.braberix.api.shared.options.MerchantAuthOptions
import java.math.BigInteger

abstract class OperationWithAmountCurrencyAndTransactionId(
    amount: BigInteger,
    currency: Currency,
    @field:JsonProperty("OriginalTransactionID")
    var originalTransactionID: String?,
    options: MerchantAuthOptions
) : OperationWithAmountAndCurrency(amount, currency, options)
