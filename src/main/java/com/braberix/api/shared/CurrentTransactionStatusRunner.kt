package com.braberix.api.shared

class CurrentTransactionStatusRunner(private val info: StatusInfo,
                                     private val device: Device) : EventHandler.EventRunner {
    override fun getRunnableForDelegate(delegate: Any): Runnable = Runnable { (delegate as Events.CurrentTransactionStatus).currentTransactionStatus(info, device) }
}
