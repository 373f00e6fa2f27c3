/*
 * Carries the inputs for reversing a refund: amount, currency, the original transaction ID, device
 * and refund-reversal options.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.RefundReversalOptions
import java.math.BigInteger
import app.transaction.TransactionReferences

data class RefundReversalCommand(val amount: BigInteger,
                                 val currency: Currency,
                                 val originalTransactionID: String,
                                 override val device: Device,
                                 override val options: RefundReversalOptions) : OperationInitializerCommand {
    /**
     * Hands the whole command to TransactionReferences; nothing in this class stores the reference
     * itself.
     */
    override fun transactionReference(): String = TransactionReferences.extractTransactionReference(this)

}
