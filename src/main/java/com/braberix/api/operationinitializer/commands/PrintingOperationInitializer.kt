/*
 * Carries a receipt string to print, together with the options and device it goes through.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Device
import com.braberix.api.shared.options.Options
import app.transaction.TransactionReferences

/**
 * A plain class rather than a data class, so instances compare by identity, not by content.
 */
class PrintingOperationInitializer(val receipt: String,
                                   override val options: Options,
                                   override val device: Device) : OperationInitializerCommand {
    override fun transactionReference(): String = TransactionReferences.extractTransactionReference(this)

}
