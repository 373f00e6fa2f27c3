/*
 * Requests a card PAN read on a device with generic Options; unlike the refund commands, it names
 * no earlier transaction.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Device
import com.braberix.api.shared.options.Options
import app.transaction.TransactionReferences

data class CardPanCommand(
    override val device: Device,
    override val options: Options
) : OperationInitializerCommand {
    override fun transactionReference(): String = TransactionReferences.extractTransactionReference(this)
}
