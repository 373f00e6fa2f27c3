/*
 * Rejects a store-and-forward amount that is null, zero or negative, or above the configured
 * MaxAmountAllowed. Each failure throws the same InvalidAmountVerification with the same translated
 * message and the caller's origin, so callers cannot tell which rule failed.
 */
package com.braberix.api.shared.verifiers

import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.parameters.SafAmountVerifierParameter
import java.math.BigInteger

class StoreAndForwardAndroidAmountVerifier : Verifier<SafAmountVerifierParameter> {
    override fun verify(parameters: SafAmountVerifierParameter) {
        if (parameters.amount == null) {
            throw VerificationException.InvalidAmountVerification(
                I18n.translate(I18nStrings.TEXT_ERROR_AMOUNT),
                parameters.origin
            )
        }
        if (parameters.amount <= BigInteger.ZERO) {
            throw VerificationException.InvalidAmountVerification(
                I18n.translate(I18nStrings.TEXT_ERROR_AMOUNT),
                parameters.origin
            )
        }
        // The limit is inclusive: with a maximum of 1000, an amount of 1000 passes and 1001
        // throws.
        if (parameters.amount > parameters.maxAmountAllowed) {
            throw VerificationException.InvalidAmountVerification(
                I18n.translate(I18nStrings.TEXT_ERROR_AMOUNT),
                parameters.origin
            )
        }
    }
}
