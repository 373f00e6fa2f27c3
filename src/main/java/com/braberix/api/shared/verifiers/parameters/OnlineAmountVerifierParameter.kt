/*
 * Holds a nullable amount and its transaction origin for an online amount verifier.
 */
package com.braberix.api.shared.verifiers.parameters

import com.braberix.api.shared.options.TransactionOrigin
import java.math.BigInteger

data class OnlineAmountVerifierParameter(
    val amount: BigInteger?,
    val origin: TransactionOrigin
) : VerifierParameter
