/*
 * Carries the inputs for reversing a sale: amount, currency, the original transaction ID, device
 * and sale-reversal options.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.SaleReversalOptions
import java.math.BigInteger
import app.transaction.TransactionReferences

/**
 * Unlike in the pre-authorization reversal, amount and currency are required here, so every sale
 * reversal states them.
 */
data class SaleReversalCommand(val amount: BigInteger,
                               val currency: Currency,
                               val originalTransactionID: String,
                               override val device: Device,
                               override val options: SaleReversalOptions) : OperationInitializerCommand {
    override fun transactionReference(): String = TransactionReferences.extractTransactionReference(this)

}
