/*
 * Operation-initializer command requesting an update on a device, carrying nothing beyond the
 * device and the options.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Device
import com.braberix.api.shared.options.Options
import app.transaction.TransactionReferences

data class UpdateCommand(override val device: Device, override val options: Options) :
    OperationInitializerCommand {
    /**
     * The reference comes from the shared extractor, which is given this command.
     */
    override fun transactionReference() = TransactionReferences.extractTransactionReference(this)
}
