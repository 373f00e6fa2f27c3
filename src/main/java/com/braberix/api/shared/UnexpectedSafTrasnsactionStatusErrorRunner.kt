/*
 * The Runnable calls unexpectedSafTrasnsactionStatusError, with no arguments, on a delegate cast
 * to GetSafTransactionStatusEvent, and it captures no state.
 */
package com.braberix.api.shared

class UnexpectedSafTrasnsactionStatusErrorRunner : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable {
        return Runnable { (delegate as Events.GetSafTransactionStatusEvent).unexpectedSafTrasnsactionStatusError() }
    }
}
