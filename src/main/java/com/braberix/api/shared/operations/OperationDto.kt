/*
 * Closed set of immutable value types, each pairing an amount and currency with the options for a
 * sale, a refund or either reversal. Because it is internal and sealed, a when over it can be
 * exhaustive within the module.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.Currency
import com.braberix.api.shared.options.RefundOptions
import com.braberix.api.shared.options.RefundReversalOptions
import com.braberix.api.shared.options.SaleOptions
import com.braberix.api.shared.options.SaleReversalOptions
import java.math.BigInteger

sealed class OperationDto {
    data class Sale(val amount: BigInteger, val currency: Currency, val options: SaleOptions) : OperationDto()
    /**
     * Both reversals require a non-null original transaction ID, while Refund below makes it
     * nullable with a default of null.
     */
    data class SaleReversal(
        val amount: BigInteger,
        val currency: Currency,
        val originalTransactionID: String,
        val options: SaleReversalOptions
    ) : OperationDto()

    data class Refund(
        val amount: BigInteger,
        val currency: Currency,
        val originalTransactionID: String? = null,
        val options: RefundOptions
    ) : OperationDto()

    data class RefundReversal(
        val amount: BigInteger,
        val currency: Currency,
        val originalTransactionID: String,
        val options: RefundReversalOptions
    ) : OperationDto()
}
