/*
 * Data command for a preauthorization that uses MerchantAuthOptions where the MoTo variant uses
 * MoToOptions. The tax and surcharge amounts are optional and default to null.
 */
package com.braberix.api.operationinitializer.commands

import app.transaction.TransactionReferences
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.MerchantAuthOptions
import java.math.BigInteger

data class PreAuthorizationCommand(
        val amount: BigInteger,
        val currency: Currency,
        override val device: Device,
        override val options: MerchantAuthOptions,
        val taxAmount: BigInteger? = null,
        val surchargeAmount: BigInteger? = null) : OperationInitializerCommand {

    /**
     * Overrides the default so that extractTransactionReference receives this preauthorization.
     */
    override fun transactionReference(): String {
        return TransactionReferences.extractTransactionReference(this@PreAuthorizationCommand)
    }
}
