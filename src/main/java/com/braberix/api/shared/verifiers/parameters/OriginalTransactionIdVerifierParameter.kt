/*
 * Bundles an original transaction ID with its origin for a verifier to check.
 */
package com.braberix.api.shared.verifiers.parameters

import com.braberix.api.shared.options.TransactionOrigin

data class OriginalTransactionIdVerifierParameter(
    val originalTransactionID: String,
    val origin: TransactionOrigin,
) : VerifierParameter
