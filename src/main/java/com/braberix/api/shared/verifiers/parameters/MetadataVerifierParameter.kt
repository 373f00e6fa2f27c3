/*
 * Pairs nullable metadata with the transaction origin for the metadata verifier to inspect.
 */
package com.braberix.api.shared.verifiers.parameters

import com.braberix.api.shared.Metadata
import com.braberix.api.shared.options.TransactionOrigin

data class MetadataVerifierParameter(
    val metadata: Metadata?,
    val transactionOrigin: TransactionOrigin
) : VerifierParameter
