/*
 * Checks the five metadata fields of a transaction. Lengths are checked first and characters
 * second. Each check throws its own exception with translated text as soon as any field fails.
 * Null metadata skips both checks entirely.
 */
package com.braberix.api.shared.verifiers

import com.braberix.api.shared.Metadata
import com.braberix.api.shared.i18n.I18n
import com.braberix.api.shared.i18n.I18nStrings
import com.braberix.api.shared.options.TransactionOrigin
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.parameters.MetadataVerifierParameter

class MetadataVerifier : Verifier<MetadataVerifierParameter> {
    private fun verifyMetadataContent(
        metadata: Metadata,
        origin: TransactionOrigin,
    ): Boolean {
        // The pattern is anchored through matches(), so a field passes only if every character is
        // a letter, digit, whitespace or one of the listed symbols. Because of *, an empty field
        // passes.
        val metadataContentRegex =
            Regex("[-a-zA-Z0-9\\s()@:%_\\\\+.~#?&/={}\"',\\[\\]]*")
        val isValid =
            metadata.metadata1.matches(metadataContentRegex) &&
                metadata.metadata2.matches(metadataContentRegex) &&
                metadata.metadata3.matches(metadataContentRegex) &&
                metadata.metadata4.matches(metadataContentRegex) &&
                metadata.metadata5.matches(metadataContentRegex)
        if (isValid.not()) {
            throw VerificationException.InvalidMetadataCharVerification(
                I18n.translate(I18nStrings.INVALID_METADATA_CHAR),
                origin,
            )
        }
        // Reaching this line means every field matched, so the returned value is always true.
        return isValid
    }

    internal fun verifyMetadataLength(
        metadata: Metadata,
        origin: TransactionOrigin,
    ): Boolean {
        // The limit is inclusive for every field: 250 characters pass, while 251 in any one field
        // fails.
        val isValid = metadata.metadata1.length <= MAX_LENGTH &&
            metadata.metadata2
                .length <= MAX_LENGTH &&
            metadata.metadata3
                .length <= MAX_LENGTH &&
            metadata.metadata4
                .length <= MAX_LENGTH &&
            metadata.metadata5
                .length <= MAX_LENGTH

        if (isValid.not()) {
            throw VerificationException.InvalidMetadataLengthVerification(
                I18n.translate(I18nStrings.INVALID_METADATA_LENGTH),
                origin,
            )
        }

        return isValid
    }

    /**
     * The length check throws instead of returning false, so the condition only gates the content
     * check on non-null metadata. An over-long field therefore reports a length error even if it
     * also has bad characters.
     */
    override fun verify(parameters: MetadataVerifierParameter) {
        val metadata = parameters.metadata
        if (metadata != null && verifyMetadataLength(metadata, parameters.transactionOrigin)) {
            verifyMetadataContent(metadata, parameters.transactionOrigin)
        }
    }

    companion object {
        const val MAX_LENGTH = 250
    }
}
