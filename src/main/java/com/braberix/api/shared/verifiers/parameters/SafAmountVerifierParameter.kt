/*
 * Carries an optional amount, its origin and the maximum allowed amount for a verifier to check.
 */
package com.braberix.api.shared.verifiers.parameters

import com.braberix.api.shared.options.TransactionOrigin
import java.math.BigInteger

/**
 * Built by callers through the public constructor with the configured limit as MaxAmountAllowed.
 * extendedLimitEnabled is carried for verifiers that apply an extended limit; the Android
 * store-and-forward verifier checks the plain limit only.
 */
class SafAmountVerifierParameter(
    val amount: BigInteger?,
    transactionOrigin: TransactionOrigin,
    maxAllowed: MaxAmountAllowed,
    val extendedLimitEnabled: Boolean? = null,
) : VerifierParameter {
    val origin: TransactionOrigin = transactionOrigin
    val maxAmountAllowed: BigInteger = maxAllowed.value
}
