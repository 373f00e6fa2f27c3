/*
 * Carries an amount and a currency with a fresh default Options unless given, and can wrap a
 * second operation that has its own amount and currency.
 */
package com.braberix.api.shared.operations

import com.braberix.api.shared.Currency
import com.braberix.api.shared.options.Options
import java.math.BigInteger

/**
 * The type defaults to tokenizedOperation, but callers may pass another. secondOperation is
 * private, is read only through its accessor, and is null when absent.
 */
class TokenizedOperation(val amount: BigInteger, val currency: Currency, options: Options = Options(), private val secondOperation: OperationWithAmountAndCurrency? = null, override val type: Operations = Operations.tokenizedOperation): BaseOperation(options) {
    fun currency(): Currency {
        return currency
    }

    fun secondOperation(): OperationWithAmountAndCurrency? {
        return secondOperation;
    }
}
