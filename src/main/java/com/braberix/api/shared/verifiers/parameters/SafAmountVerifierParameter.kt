/*
 * Carries an optional amount, its origin and the maximum allowed amount for a verifier to check.
 */
package com.braberix.api.shared.verifiers.parameters

import com.braberix.api.shared.options.TransactionOrigin
import java.math.BigInteger

/**
 * The constructor is private, so instances can only be created from code inside this class.
 */
class SafAmountVerifierParameter private constructor(
    val amount: BigInteger?,
    val origin: TransactionOrigin,
    val maxAmountAllowed: BigInteger,
) : VerifierParameter
