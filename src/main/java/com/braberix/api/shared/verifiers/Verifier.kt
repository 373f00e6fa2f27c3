/*
 * Checks one aspect of an operation before it starts and throws a VerificationException when the
 * check fails.
 */
package com.braberix.api.shared.verifiers

import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.parameters.VerifierParameter

interface Verifier<T : VerifierParameter> {
    @Throws(VerificationException::class)
    fun verify(parameters: T)
}
