/*
 * Builds a Runnable that reports a ForwardingTransactionStatus to a
 * StoredTransactionsForwardingStatus delegate, and a delegate of another type makes the cast throw
 * when it runs.
 */
package com.braberix.api.shared

import com.braberix.api.shared.storeandforward.ForwardingTransactionStatus

class TransactionForwardingFinishedRunner(private val forwardingTransactionStatus: ForwardingTransactionStatus)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.StoredTransactionsForwardingStatus).transactionForwardingFinished(forwardingTransactionStatus)
    }
}
