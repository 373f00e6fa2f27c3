/*
 * Same shape as the online amount parameter, but both properties are private, so outside code
 * cannot read them by name.
 */
package com.braberix.api.shared.verifiers.parameters

import com.braberix.api.shared.options.TransactionOrigin
import java.math.BigInteger

data class OnlineAndroidAmountVerifierParameter(
    private val amount: BigInteger?,
    private val origin: TransactionOrigin
) : VerifierParameter
