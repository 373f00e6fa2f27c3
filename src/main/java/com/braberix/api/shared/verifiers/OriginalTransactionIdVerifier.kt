/*
 * Rejects an original transaction ID that is empty or contains only whitespace, such as "   ",
 * throwing with the translated transaction ID error and the origin.
 */
package com.braberix.api.shared.verifiers

import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.parameters.OriginalTransactionIdVerifierParameter

class OriginalTransactionIdVerifier : Verifier<OriginalTransactionIdVerifierParameter> {
    override fun verify(parameters: OriginalTransactionIdVerifierParameter) {
        if (parameters.originalTransactionID.isBlank()) {
            throw VerificationException.InvalidOriginalTransactionIDVerification(
                I18n.translate(I18nStrings.TEXT_ERROR_TRANSACTION_ID),
                parameters.origin,
            )
        }
    }
}
