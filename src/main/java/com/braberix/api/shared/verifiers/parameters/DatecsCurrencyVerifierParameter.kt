/*
 * A plain class rather than a data class, so instances compare by identity while carrying a
 * currency and origin.
 */
package com.braberix.api.shared.verifiers.parameters

import com.braberix.api.shared.Currency
import com.braberix.api.shared.options.TransactionOrigin

class DatecsCurrencyVerifierParameter(
    val currency: Currency?,
    val origin: TransactionOrigin
) : VerifierParameter
