/*
 * Operation-initializer command asking a device to tokenize a card, carrying only the target
 * device and the request options.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Device
import com.braberix.api.shared.options.Options
import app.transaction.TransactionReferences

/**
 * Perform tokenization request
 *
 * @param device - target payment terminal accessor
 * @param options - request options
 *
 * @see [OperationInitializerCommand]
 */
@Suppress("unused")
data class TokenizeCardCommand(
    override val device: Device,
    override val options: Options
) : OperationInitializerCommand {
    /**
     * Delegates to the shared extractor as the other operation commands do, so this class holds no
     * reference logic of its own.
     */
    override fun transactionReference() = TransactionReferences.extractTransactionReference(this)
}
