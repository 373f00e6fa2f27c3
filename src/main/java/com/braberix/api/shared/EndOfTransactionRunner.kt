package com.braberix.api.shared

class EndOfTransactionRunner(private val result: TransactionResult,
                             private val device: Device) : EventHandler.EventRunner {

    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.EndOfTransaction).endOfTransaction(result, device) }
}
