/*
 * Holds a refund command tied to an earlier transaction's GUID and carrying MoToOptions.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Device
import com.braberix.api.shared.options.MoToOptions
import app.transaction.TransactionReferences

data class AutomaticRefundCommand(
    override val device: Device,
    val originalGuid: String,
    override val options: MoToOptions
) : OperationInitializerCommand {
    /**
     * Delegates to the imported extension function, called on this command.
     */
    override fun transactionReference(): String = TransactionReferences.extractTransactionReference(this)
}
