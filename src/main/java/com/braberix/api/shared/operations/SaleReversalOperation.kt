/*
 * Reverses a sale by its amount, currency and original transaction ID, and falls back to a default
 * MerchantAuthOptions when none is given.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.Currency
import com.braberix.api.shared.options.MerchantAuthOptions
import java.math.BigInteger

class SaleReversalOperation(amount: BigInteger, currency: Currency, originalTransactionID: String, options: MerchantAuthOptions = MerchantAuthOptions()): OperationWithAmountCurrencyAndTransactionId(amount, currency, originalTransactionID, options) {
    override val type: Operations
        get() = Operations.saleReversal
}
