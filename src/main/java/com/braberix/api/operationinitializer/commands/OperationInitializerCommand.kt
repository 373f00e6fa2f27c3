/*
 * Shared contract for operation commands: each one names a device and options, and as a
 * SyncCommand it yields a transaction reference.
 */
package com.braberix.api.operationinitializer.commands

import app.transaction.TransactionReferences
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.Options
import com.braberix.api.shared.synceventhandling.SyncCommand

interface OperationInitializerCommand : SyncCommand {
    val device: Device
    val options: Options

    /**
     * Used only when an implementer does not override it; every command here overrides it.
     */
    fun transactionReference(): String {
        return TransactionReferences.resolveTransactionReference(
                this@OperationInitializerCommand)
    }
}
