/*
 * Operation-initializer command that adjusts the tip of an earlier transaction. The transaction is
 * identified by its ID, and the command carries the tip amount, its currency, the device and the
 * options.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.Options
import java.math.BigInteger
import app.transaction.TransactionReferences

data class TipAdjustmentCommand(
    val tipAmount: BigInteger,
    val currency: Currency,
    val originalTransactionID: String,
    override val device: Device,
    override val options: Options
) : OperationInitializerCommand {
    /**
     * The reference is not computed here: the whole command is handed to the shared extractor.
     */
    override fun transactionReference() = TransactionReferences.extractTransactionReference(this)
}
