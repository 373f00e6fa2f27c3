/*
 * Passes only delegates implementing StoredTransactionsForwardingStatus, the type the matching
 * runner casts to.
 */
package com.braberix.api.shared

class TransactionsToForwardDelegateChecker : EventHandler.DelegateChecker {
    override fun shouldExecute(delegate: Any): Boolean {
        return delegate is Events.StoredTransactionsForwardingStatus
    }
}
