/*
 * Rejects amounts that are missing, zero or negative, or above a fixed upper limit. Each case
 * throws an invalid-amount exception with the translated amount error text and the caller's origin.
 * If none of the checks fires, it returns without a result.
 */
package com.braberix.api.shared.verifiers

import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter
import java.math.BigInteger

class DatecsAmountVerifier : Verifier<OnlineAmountVerifierParameter> {
    companion object {
        /**
         * Inclusive upper limit: 4294967295 passes, while 4294967296 fails the compareTo check.
         */
        private val MAX_AMOUNT_VALUE = BigInteger.valueOf(4294967295)
    }

    override fun verify(parameters: OnlineAmountVerifierParameter) {
        if (parameters.amount == null) {
            throw VerificationException.InvalidAmountVerification(
                I18n.translate(I18nStrings.TEXT_ERROR_AMOUNT),
                parameters.origin,
            )
        }

        if (parameters.amount <= BigInteger.ZERO) {
            throw VerificationException.InvalidAmountVerification(
                I18n.translate(I18nStrings.TEXT_ERROR_AMOUNT),
                parameters.origin,
            )
        }

        if (parameters.amount.compareTo(MAX_AMOUNT_VALUE) > 0) {
            throw VerificationException.InvalidAmountVerification(
                I18n.translate(I18nStrings.TEXT_ERROR_AMOUNT),
                parameters.origin,
            )
        }
    }
}
