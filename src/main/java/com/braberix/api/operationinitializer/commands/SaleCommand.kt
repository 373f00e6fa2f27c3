/*
 * Carries the inputs for a sale: amount, currency, device and sale options, plus optional tax and
 * surcharge amounts.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.SaleOptions
import java.math.BigInteger
import app.transaction.TransactionReferences

/**
 * taxAmount and surchargeAmount default to null and come last, so callers may leave them out.
 */
data class SaleCommand(val amount: BigInteger,
                       val currency: Currency,
                       override val device: Device,
                       override val options: SaleOptions,
                       val taxAmount: BigInteger? = null,
                       val surchargeAmount: BigInteger? = null) : OperationInitializerCommand {

    override fun transactionReference(): String = TransactionReferences.extractTransactionReference(this)
}
