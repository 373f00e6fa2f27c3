/*
 * Data command for a MoTo refund. originalTransactionID is nullable, so a refund can be built
 * without pointing to an earlier transaction.
 */
package com.braberix.api.operationinitializer.commands

import app.transaction.TransactionReferences
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.MoToOptions
import java.math.BigInteger

data class MotoRefundCommand(
        val amount: BigInteger,
        val currency : Currency,
        val originalTransactionID: String?,
        override val device: Device,
        override val options: MoToOptions
) : OperationInitializerCommand {

    /**
     * Overrides the interface default so the reference comes from extractTransactionReference
     * applied to this refund.
     */
    override fun transactionReference(): String {
        return TransactionReferences.extractTransactionReference(this@MotoRefundCommand)
    }
}
