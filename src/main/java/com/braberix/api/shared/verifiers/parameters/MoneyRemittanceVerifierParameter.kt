/*
 * Bundles money remittance options with the transaction origin; unlike its siblings, the options
 * field here is non-null.
 */
package com.braberix.api.shared.verifiers.parameters

import com.braberix.api.shared.options.MoneyRemittanceOptions
import com.braberix.api.shared.options.TransactionOrigin

data class MoneyRemittanceVerifierParameter(
    val transactionOrigin: TransactionOrigin,
    val moneyRemittanceOptions: MoneyRemittanceOptions,
) : VerifierParameter
