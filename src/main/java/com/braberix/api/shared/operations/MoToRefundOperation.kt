/*
 * Refund with amount and currency that reports the moToRefund kind; unlike the linked refund, its
 * original transaction ID is optional.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.Currency
import com.braberix.api.shared.options.MoToOptions
import java.math.BigInteger

/**
 * originalTransactionId defaults to an empty string and also accepts null.
 */
open class MoToRefundOperation(
    amount: BigInteger,
    currency: Currency,
    originalTransactionId: String? = "",
    options: MoToOptions = MoToOptions()
) : OperationWithAmountCurrencyAndTransactionId(amount, currency, originalTransactionId, options) {
    override val type: Operations get() = Operations.moToRefund
}
