/*
 * Rejects a currency that is missing or equal to Currency.Unknown. Either case throws an
 * invalid-currency exception with the translated currency error text and the transaction origin.
 */
package com.braberix.api.shared.verifiers

import com.braberix.api.shared.Currency
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter

class DatecsCurrencyVerifier : Verifier<CurrencyVerifierParameter> {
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
