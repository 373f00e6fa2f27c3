/*
 * Builds a Runnable that delivers the transaction result together with its device to a
 * TransactionResultReady delegate.
 */
package com.braberix.api.shared

class TransactionResultReadyRunner(private val transactionResult: TransactionResult,private val device: Device)
    : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable {
        (delegate as Events.TransactionResultReady).transactionResultReady(transactionResult, device)
    }
}
