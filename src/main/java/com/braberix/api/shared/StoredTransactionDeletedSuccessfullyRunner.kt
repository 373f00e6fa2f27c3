/*
 * Builds a Runnable that tells a DeleteStoredTransactionEvent delegate that the stored transaction
 * with the given UUID was deleted.
 */
package com.braberix.api.shared

import java.util.UUID

class StoredTransactionDeletedSuccessfullyRunner(private val transactionReference: UUID)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.DeleteStoredTransactionEvent).storedTransactionDeletedSuccessfully(transactionReference)
    }
}
