/*
 * Builds a Runnable that passes a transaction reference, the forwarded count and the stored total
 * to a StoredTransactionsForwardingStatus delegate, with the cast done only when it runs.
 */
package com.braberix.api.shared

class TransactionForwardedRunner(private val transactionReference: String, private val successfullyForwardedTransaction: Int, private val totalStoredTransactions: Int)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.StoredTransactionsForwardingStatus).transactionForwarded(transactionReference, successfullyForwardedTransaction,totalStoredTransactions)
    }
}
