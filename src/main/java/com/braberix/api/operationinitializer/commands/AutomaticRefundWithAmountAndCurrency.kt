/*
 * Holds a refund command with an explicit amount and currency, pointing at the earlier transaction
 * by its ID and carrying MoToOptions.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.MoToOptions
import java.math.BigInteger
import app.transaction.TransactionReferences

data class AutomaticRefundWithAmountAndCurrency(
    val amount: BigInteger,
    val currency: Currency,
    val originalTransactionID: String,
    override val device: Device,
    override val options: MoToOptions
) : OperationInitializerCommand {
    /**
     * Same delegation as the other initializer commands; the result comes from the imported
     * extension.
     */
    override fun transactionReference(): String = TransactionReferences.extractTransactionReference(this)
}
