/*
 * Starts a pre-authorization with a BigInteger amount and a currency, and uses a fresh
 * MerchantAuthOptions unless options are supplied.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.Currency
import com.braberix.api.shared.options.MerchantAuthOptions
import java.math.BigInteger

class PreAuthorizationOperation(amount: BigInteger, currency: Currency, options: MerchantAuthOptions = MerchantAuthOptions()) : OperationWithAmountAndCurrency(amount, currency, options) {
    override val type
        get() = Operations.preAuthorization
}
