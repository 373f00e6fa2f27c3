/*
 * Bundles transaction options, the origin and an optional original transaction ID as input for
 * reference verification.
 */
package com.braberix.api.shared.verifiers.parameters

import com.braberix.api.shared.options.Options
import com.braberix.api.shared.options.TransactionOrigin

data class TransactionReferenceVerifierParameter(
    val options: Options,
    val transactionOrigin: TransactionOrigin,
    val originalTransactionID: String?,
) : VerifierParameter
