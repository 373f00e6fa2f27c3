/*
 * MoTo sale command with the same fields as the MoTo preauthorization. It is not a data class, so
 * it has no copy and no value equality.
 */
package com.braberix.api.operationinitializer.commands

import app.transaction.TransactionReferences
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.MoToOptions
import java.math.BigInteger

class MotoSaleCommand(
        val amount: BigInteger,
        val currency: Currency,
        override val device: Device,
        override val options: MoToOptions,
        val taxAmount: BigInteger? = null,
        val surchargeAmount: BigInteger? = null) : OperationInitializerCommand {

    /**
     * Sends this sale to extractTransactionReference, which bypasses defaultTransactionReference.
     */
    override fun transactionReference(): String {
        return TransactionReferences.extractTransactionReference(this@MotoSaleCommand)
    }
}
