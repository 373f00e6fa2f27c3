/*
 * Data command that captures an earlier preauthorization. originalTransactionID is required and
 * non-null, and the options are the general Options type, not a narrower subtype.
 */
package com.braberix.api.operationinitializer.commands

import app.transaction.TransactionReferences
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.Options
import java.math.BigInteger

data class PreAuthorizationCaptureCommand(
        val amount: BigInteger,
        val currency : Currency,
        val originalTransactionID: String,
        override val device: Device,
        override val options: Options
) : OperationInitializerCommand {

    /**
     * Gets the reference through extractTransactionReference instead of the interface default.
     */
    override fun transactionReference(): String {
        return TransactionReferences.extractTransactionReference(this@PreAuthorizationCaptureCommand)
    }
}
