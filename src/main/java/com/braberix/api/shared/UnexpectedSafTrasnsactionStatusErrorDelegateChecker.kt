/*
 * True only for GetSafTransactionStatusEvent delegates, the type the paired runner casts to.
 */
package com.braberix.api.shared

class UnexpectedSafTrasnsactionStatusErrorDelegateChecker : EventHandler.DelegateChecker {
    override fun shouldExecute(delegate: Any): Boolean {
        return delegate is Events.GetSafTransactionStatusEvent
    }
}
