/*
 * Holds a total amount as a BigInteger. The constructor is private, so instances come only from
 * ZERO or create.
 */
package com.braberix.api.paymentsdk.response.domain

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Util
import java.math.BigInteger

@JvmInline
value class TotalAmount private constructor(val value: BigInteger) {

    companion object {
        val ZERO: TotalAmount = TotalAmount(BigInteger.ZERO)
        /**
         * Util converts the amount string according to the given currency.
         */
        fun create(stringAmount: String, currency: Currency): TotalAmount {
            return TotalAmount(Util.formatAmountForTransactionResultBigInteger(stringAmount, currency))
        }
    }
}
