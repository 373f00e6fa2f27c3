/*
 * Rejects amounts that are missing, zero or negative, or too long in decimal form. Each case throws
 * an invalid-amount exception with the translated amount error and the origin.
 */
package com.braberix.api.shared.verifiers

import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter
import java.math.BigInteger

class OnlineAndroidAmountVerifier : Verifier<OnlineAmountVerifierParameter> {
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

        // The limit counts characters of the decimal string: 999999999999 (12 characters) passes,
        // while 1000000000000 (13) throws.
        if (parameters.amount
                .toString()
                .length > 12
        ) {
            throw VerificationException.InvalidAmountVerification(
                I18n.translate(I18nStrings.TEXT_ERROR_AMOUNT),
                parameters.origin,
            )
        }
    }
}
