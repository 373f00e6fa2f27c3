/*
 * The Runnable calls transactionsToForward with the captured count on a delegate cast to
 * StoredTransactionsForwardingStatus, and any other delegate type throws ClassCastException.
 */
package com.braberix.api.shared

class TransactionsToForwardRunner(private val totalStoredTransactions: Int) : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable {
        return Runnable { (delegate as Events.StoredTransactionsForwardingStatus).transactionsToForward(totalStoredTransactions) }
    }
}
