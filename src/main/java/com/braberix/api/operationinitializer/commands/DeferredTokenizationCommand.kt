/*
 * Requests deferred tokenization for an earlier transaction, identified by its ID, on a device
 * with generic Options.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Device
import com.braberix.api.shared.options.Options
import app.transaction.TransactionReferences

data class DeferredTokenizationCommand(
    val originalTransactionID: String,
    override val device: Device,
    override val options: Options
) : OperationInitializerCommand {
    /**
     * Delegates to the imported extension function.
     */
    override fun transactionReference(): String = TransactionReferences.extractTransactionReference(this)
}
