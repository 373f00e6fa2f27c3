package com.braberix.api.shared

import com.braberix.api.shared.dependantoperations.ResumeDependantOperation
import java.math.BigInteger

class DependantRefundReceivedRunner(private val amount: BigInteger,
                                    private val currency: Currency,
                                    private val originalTransactionId: String,
                                    private val resumeDependantOperation: ResumeDependantOperation) : EventHandler.EventRunner {

    /**
     * The cast happens inside the Runnable, so a delegate of another type fails only when the
     * Runnable runs, not here.
     */
    override fun getRunnableForDelegate(delegate: Any): Runnable =
            Runnable { (delegate as Events.DependantOperationEvent).dependantRefundReceived(amount, currency, originalTransactionId, resumeDependantOperation) }
}
