/*
 * Builds a Runnable that reports the stored status for the transaction with the given UUID to a
 * GetSafTransactionStatusEvent delegate.
 */
package com.braberix.api.shared

import com.braberix.api.shared.storeandforward.TransactionReference

class SafTransactionStatusRunner(private val transactionReference: TransactionReference, private val status: SafTransactionStatus)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
      (delegate as Events.GetSafTransactionStatusEvent).safTransactionStatus(transactionReference, status)
    }
}
