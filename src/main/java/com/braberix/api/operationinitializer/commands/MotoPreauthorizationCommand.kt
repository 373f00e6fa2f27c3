/*
 * Immutable command for a MoTo preauthorization that carries the amount, the currency, the target
 * device and MoToOptions. The tax and surcharge amounts default to null when they are not given.
 */
package com.braberix.api.operationinitializer.commands

import app.transaction.TransactionReferences
import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.MoToOptions
import java.math.BigInteger

data class MotoPreauthorizationCommand(
        val amount: BigInteger,
        val currency : Currency,
        override val device: Device,
        override val options: MoToOptions,
        val taxAmount: BigInteger? = null,
        val surchargeAmount: BigInteger? = null) : OperationInitializerCommand {

    /**
     * Replaces the interface default by passing this command to extractTransactionReference
     * instead of defaultTransactionReference.
     */
    override fun transactionReference(): String {
        return TransactionReferences.extractTransactionReference(this@MotoPreauthorizationCommand)
    }
}
