/*
 * Carries an optional currency and the transaction origin into a currency verifier.
 */
package com.braberix.api.shared.verifiers.parameters

import com.braberix.api.shared.Currency
import com.braberix.api.shared.options.TransactionOrigin

data class CurrencyVerifierParameter(
    val currency: Currency?,
    val origin: TransactionOrigin
) : VerifierParameter
