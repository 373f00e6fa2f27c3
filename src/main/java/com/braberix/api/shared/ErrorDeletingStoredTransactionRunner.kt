package com.braberix.api.shared

import com.braberix.api.shared.storeandforward.TransactionDeletionFailed
import com.braberix.api.shared.storeandforward.TransactionReference

class ErrorDeletingStoredTransactionRunner(private val transactionReference: TransactionReference,
                                           private val error: TransactionDeletionFailed) : EventHandler.EventRunner {

    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.DeleteStoredTransactionEvent).errorDeletingStoredTransaction(transactionReference, error) }
}
