/*
 * Pre-authorization with amount and currency; its MoToOptions also serve as the merchant-auth
 * options that the base class reads.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.Currency
import com.braberix.api.shared.options.MoToOptions
import java.math.BigInteger

open class MoToPreauthorizationOperation(
    amount: BigInteger,
    currency: Currency,
    val moToOptions: MoToOptions = MoToOptions()
) : OperationWithAmountAndCurrency(amount, currency, moToOptions) {
    /**
     * These read moToOptions directly, not the base options, so reassigning options leaves them
     * unchanged.
     */
    val channel get() = moToOptions.channel
    val tokenize get() = moToOptions.tokenize
    override val type: Operations get() = Operations.moToPreAuthorization
}
