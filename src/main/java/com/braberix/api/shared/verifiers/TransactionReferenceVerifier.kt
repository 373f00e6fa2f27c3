/*
 * Checks that a sale or refund carries a UUID-shaped transaction reference, and throws
 * InvalidTransactionReferenceVerification when it does not. Captures are skipped, and
 * cloud-originated requests may leave the reference blank.
 */
package com.braberix.api.shared.verifiers

import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.options.CommonInternalOptions
import com.braberix.api.shared.options.RefundOptions
import com.braberix.api.shared.options.SaleOptions
import com.braberix.api.shared.options.TransactionOrigin
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.parameters.TransactionReferenceVerifierParameter
import java.util.UUID

class TransactionReferenceVerifier : Verifier<TransactionReferenceVerifierParameter> {
    /**
     * Uses UUID.fromString throwing IllegalArgumentException to detect malformed input, and turns
     * that failure into false.
     */
    private fun verifyUUID(uuid: String): Boolean {
        try {
            UUID.fromString(uuid)
            return true
        } catch (ex: IllegalArgumentException) {
            return false
        }
    }

    override fun verify(parameters: TransactionReferenceVerifierParameter) {
        // The options must be CommonInternalOptions and also SaleOptions or RefundOptions; all
        // other option types pass unchecked.
        if (parameters.options is CommonInternalOptions && (parameters.options is SaleOptions || parameters.options is RefundOptions)) {
            val options = parameters.options as CommonInternalOptions
            // A null or blank originalTransactionID means this is not a capture, so the reference
            // is checked.
            val isCaptureOperation = parameters.originalTransactionID?.isNotBlank() ?: false
            if (!isCaptureOperation) {
                val isValidUUID = verifyUUID(options.transactionReference)
                if (!isValidUUID) {
                    // A bad reference passes only when the origin is CLOUD and the reference is
                    // blank. For example, CLOUD with "" passes, CLOUD with "abc" throws, and any
                    // other origin with "" throws.
                    if (parameters.transactionOrigin != TransactionOrigin.CLOUD ||
                        (parameters.transactionOrigin == TransactionOrigin.CLOUD && options.transactionReference.isNotBlank())
                    ) {
                        throw VerificationException.InvalidTransactionReferenceVerification(
                            I18n.translate(I18nStrings.INVALID_TXN_REFERENCE),
                            parameters.transactionOrigin
                        )
                    }
                }
            }
        }
    }
}
