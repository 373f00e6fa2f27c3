/*
 * Carries only the transaction origin, for a verifier that needs no other input.
 */
package com.braberix.api.shared.verifiers.parameters

import com.braberix.api.shared.options.TransactionOrigin

data class NetworkVerifierParameter(
    val origin: TransactionOrigin
) : VerifierParameter
