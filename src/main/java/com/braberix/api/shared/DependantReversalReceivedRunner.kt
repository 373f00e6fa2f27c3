package com.braberix.api.shared

import com.braberix.api.shared.dependantoperations.ResumeDependantOperation

class DependantReversalReceivedRunner(private val originalTransactionId: String,
                                      private val resumeDependantOperation: ResumeDependantOperation,
                                      private val cardPresent: Boolean) : EventHandler.EventRunner {

    override fun getRunnableForDelegate(delegate: Any): Runnable =
            Runnable { (delegate as Events.DependantOperationEvent).dependantReversalReceived(originalTransactionId, resumeDependantOperation, cardPresent) }
}
