/*
 * Carries the inputs for increasing an earlier pre-authorization: new amount, currency, original
 * transaction ID, device and options.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.Options
import java.math.BigInteger
import app.transaction.TransactionReferences

data class PreAuthorizationIncreaseCommand(val amount: BigInteger,
                                           val currency: Currency,
                                           val originalTransactionID: String,
                                           override val device: Device,
                                           override val options: Options) : OperationInitializerCommand {
    /**
     * Passes the whole command to TransactionReferences, so the reference is worked out there on
     * each call rather than stored here.
     */
    override fun transactionReference(): String = TransactionReferences.extractTransactionReference(this)

}
