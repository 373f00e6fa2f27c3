package com.braberix.api.shared.verifiers

import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.parameters.MoneyRemittanceVerifierParameter

/**
 * Validates the optional full name in the money remittance options. Absent or blank names are
 * accepted. Otherwise the name must be at most 30 characters and use only letters, spaces,
 * periods, apostrophes and hyphens.
 */
class MoneyRemittanceOptionsVerifier : Verifier<MoneyRemittanceVerifierParameter> {
    companion object {
        private const val ONLY_LETTERS_REGEX = "^[\\p{L} .'-]+$"
    }

    override fun verify(parameters: MoneyRemittanceVerifierParameter) {
        val fullName = parameters.moneyRemittanceOptions.fullName
        if (fullName == null || fullName.isBlank()) return
        // \p{L} accepts letters from any script. For example, "Anne-Marie O'Neil" passes, while
        // "John2" or a 31-character name throws.
        if (fullName.length > 30 || fullName.matches(Regex(ONLY_LETTERS_REGEX)).not()) {
            throw VerificationException.InvalidMoneyRemittanceNameVerification(
                I18n.translate(I18nStrings.INVALID_MONEY_REMITTANCE_NAME),
                parameters.transactionOrigin,
            )
        }
    }
}
