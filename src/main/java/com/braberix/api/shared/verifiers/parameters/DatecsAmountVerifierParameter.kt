/*
 * Holds a nullable amount with its transaction origin, the input for an amount verifier.
 */
package com.braberix.api.shared.verifiers.parameters

import com.braberix.api.shared.options.TransactionOrigin
import java.math.BigInteger

data class DatecsAmountVerifierParameter(
    val amount: BigInteger?,
    val origin: TransactionOrigin
) : VerifierParameter
