/*
 * Carries a stored-transactions event: the constructor captures the references, currency, total
 * and processed amounts, and the Runnable casts the delegate to StoredTransactionsEvent and passes
 * them to transactionsStoredList.
 */
package com.braberix.api.shared

import com.braberix.api.shared.storeandforward.TransactionReference

import java.math.BigInteger

class TransactionsStoredListRunner(
    private val transactionReferences: List<TransactionReference>,
    private val currency: Currency,
    private val totalAmount: BigInteger,
    private val amountProcessed: BigInteger
) : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable {
        return Runnable { 
            (delegate as Events.StoredTransactionsEvent).transactionsStoredList(transactionReferences, currency, totalAmount, amountProcessed)
        }
    }
}
