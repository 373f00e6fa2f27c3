/*
 * Operation-initializer command that runs a tokenized operation, described by an OperationDto, in
 * a given currency on a device with options.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.options.Options
import app.transaction.TransactionReferences

data class TokenizedOperationCommand(
    val currency: Currency,
    val operation: OperationDto,
    override val device: Device,
    override val options: Options
) : OperationInitializerCommand {
    /**
     * The reference comes from the shared extractor, which receives this whole command.
     */
    override fun transactionReference() = TransactionReferences.extractTransactionReference(this)
}
