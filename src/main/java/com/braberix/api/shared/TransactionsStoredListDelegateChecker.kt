/*
 * Accepts a delegate only if it implements StoredTransactionsEvent, the type the paired runner
 * casts to.
 */
package com.braberix.api.shared

class TransactionsStoredListDelegateChecker : EventHandler.DelegateChecker {
    override fun shouldExecute(delegate: Any): Boolean {
        return delegate is Events.StoredTransactionsEvent
    }
}
