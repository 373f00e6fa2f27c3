/*
 * Applies the same two checks as the Datecs currency verifier: a null currency or Currency.Unknown
 * throws an invalid-currency exception with the translated error text and the origin.
 */
package com.braberix.api.shared.verifiers

import com.braberix.api.shared.Currency
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter

class OnlineCurrencyVerifier : Verifier<CurrencyVerifierParameter> {
    override fun verify(parameters: CurrencyVerifierParameter) {
        if (parameters.currency == null) {
            throw VerificationException.InvalidCurrencyVerification(
                I18n.translate(I18nStrings.TEXT_ERROR_CURRENCY),
                parameters.origin,
            )
        }

        if (parameters.currency == Currency.Unknown) {
            throw VerificationException.InvalidCurrencyVerification(
                I18n.translate(I18nStrings.TEXT_ERROR_CURRENCY),
                parameters.origin,
            )
        }
    }
}
