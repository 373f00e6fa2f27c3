/*
 * MoTo reversal command built as a plain class, so equality is by identity. Amount and currency
 * arrive as nullable strings, not as BigInteger and Currency.
 */
package com.braberix.api.operationinitializer.commands

import app.transaction.TransactionReferences
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.MoToOptions

class MotoReversalCommand(
        val amount: String?,
        val currency : String?,
        val originalTransactionID: String?,
        override val device: Device,
        override val options: MoToOptions) : OperationInitializerCommand {

    /**
     * Takes the reference from extractTransactionReference instead of the interface default.
     */
    override fun transactionReference(): String {
        return TransactionReferences.extractTransactionReference(this@MotoReversalCommand)
    }

}
