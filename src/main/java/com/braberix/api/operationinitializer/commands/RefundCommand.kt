/*
 * Carries the inputs for a refund: amount, currency, device, refund-specific options and an
 * optional original transaction ID.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.RefundOptions
import java.math.BigInteger
import app.transaction.TransactionReferences

/**
 * originalTransactionID is nullable, so a refund need not link to an earlier transaction.
 */
data class RefundCommand(val amount: BigInteger,
                         val currency: Currency,
                         override val device: Device,
                         override val options: RefundOptions,
                         val originalTransactionID: String?) : OperationInitializerCommand {

    override fun transactionReference(): String = TransactionReferences.extractTransactionReference(this)


}
