/*
 * Operation-initializer command for a tokenized sale of an amount in a currency on a device.
 * Unlike the neighbouring commands it is a plain class, so two instances with equal fields are not
 * equal and get no generated copy or toString.
 */
package com.braberix.api.operationinitializer.commands

import com.braberix.api.shared.Currency
import com.braberix.api.shared.Device
import com.braberix.api.shared.options.Options
import java.math.BigInteger
import app.transaction.TransactionReferences

/**
 * Perform Tokenized sale operation
 *
 * @param amount - tokenized amount
 * @param currency - tokenized amount currency
 * @param device - target payment terminal accessor
 * @param options - request options
 *
 * @see [OperationInitializerCommand]
 */
@Suppress("unused")
class TokenizedSaleCommand(
    val amount: BigInteger,
    val currency: Currency,
    override val device: Device,
    override val options: Options
) : OperationInitializerCommand {
    /**
     * The reference is obtained by passing this command to the shared extractor.
     */
    override fun transactionReference() = TransactionReferences.extractTransactionReference(this)
}
