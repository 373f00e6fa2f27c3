/*
 * Builds a Runnable that tells a DeleteStoredTransactionEvent delegate that the stored transaction
 * with the given UUID was deleted.
 */
package com.braberix.api.shared

import com.braberix.api.shared.storeandforward.TransactionReference

class StoredTransactionDeletedSuccessfullyRunner(private val transactionReference: TransactionReference)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.DeleteStoredTransactionEvent).storedTransactionDeletedSuccessfully(transactionReference)
    }
}
