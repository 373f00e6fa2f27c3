/*
 * The store-and-forward payments API: sales that may be stored on the terminal and forwarded
 * later, plus managing the stored transactions. Methods returning Boolean say whether the request
 * was accepted; results arrive through the registered events delegate.
 */
package com.braberix.api.shared.storeandforward

import com.braberix.api.shared.Currency
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.options.Options
import com.braberix.api.shared.options.SaleOptions
import java.math.BigInteger
import java.util.UUID

interface StoreAndForwardPaymentsApi {
    fun start(): Boolean

    fun stop(): Boolean

    fun registerEventsDelegate(delegate: Any): Boolean

    fun sale(amount: BigInteger, currency: Currency, options: SaleOptions): OperationStartResult

    fun stopCurrentTransaction(): Boolean

    fun getStoredTransactions(): Boolean

    fun forwardStoredTransactions(): Boolean

    fun deleteStoredTransaction(transactionReference: UUID): Boolean

    fun getTransactionProcessingStatus(transactionReference: UUID): Boolean

    fun printReceipt(receipt: String): Boolean

    fun printReceipt(receipt: String, options: Options): Boolean
}
