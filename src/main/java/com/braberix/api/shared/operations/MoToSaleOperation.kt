/*
 * Sale with amount and currency built from MoToOptions, which double as the merchant-auth options
 * that the base class reads.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.Currency
import com.braberix.api.shared.options.MoToOptions
import java.math.BigInteger

open class MoToSaleOperation(
    amount: BigInteger,
    currency: Currency,
    val moToOptions: MoToOptions = MoToOptions()
) : OperationWithAmountAndCurrency(amount, currency, moToOptions) {
    /**
     * These read moToOptions directly, so a later reassignment of the base options does not affect
     * them.
     */
    val channel get() = moToOptions.channel
    val tokenize get() = moToOptions.tokenize
    override val type: Operations get() = Operations.moToSale
}
