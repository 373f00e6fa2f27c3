/*
 * Carries the inputs for reversing an earlier pre-authorization, identified by its original
 * transaction ID, together with the device and options.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.Options
import java.math.BigInteger
import app.transaction.TransactionReferences

/**
 * Amount and currency are nullable here, unlike in the increase command, so callers may leave
 * either one out.
 */
data class PreAuthorizationReversalCommand(val amount: BigInteger?,
                                           val currency: Currency?,
                                           val originalTransactionID: String,
                                           override val device: Device,
                                           override val options: Options) : OperationInitializerCommand {

    override fun transactionReference(): String = TransactionReferences.extractTransactionReference(this)
}
