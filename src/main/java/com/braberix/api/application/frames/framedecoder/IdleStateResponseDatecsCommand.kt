/*
 * Reacts to an idle-state reply by clearing the in-progress flag; execute returns false and queues
 * no frame.
 */
package com.braberix.api.application.frames.framedecoder

import com.braberix.api.domain.TransactionStatusHandler

class IdleStateResponseDatecsCommand(private val transactionStatusHandler: TransactionStatusHandler) :
    DatecsCommand {

    override fun execute(): Boolean {
        transactionStatusHandler.setTransactionInProgress(false)
        return false
    }

}
