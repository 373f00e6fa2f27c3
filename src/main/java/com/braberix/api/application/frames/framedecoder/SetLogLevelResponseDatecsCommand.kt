/*
 * Handles the card reader's reply to a set-log-level request. If a transaction result is pending,
 * it asks the reader to send back the lost transaction. Otherwise it marks no transaction as in
 * progress.
 */
package com.braberix.api.application.frames.framedecoder

import com.braberix.api.application.FrameEnqueuer
import com.braberix.api.application.frames.framegenerator.OnlyCodeFrameGenerator
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.TransactionPending
import com.braberix.api.domain.TransactionStatusHandler
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.shared.Logger

class SetLogLevelResponseDatecsCommand(
        private val isTransactionPending: TransactionPending,
        private val transactionStatusHandler: TransactionStatusHandler,
        private val maxFrameSize: MaxFrameSize,
        private val frameEnqueuer: FrameEnqueuer
) : DatecsCommand {


    override fun execute(): Boolean {
        Logger.full("Succesfully set the logging level")
        // The pending flag is read here and not changed, so clearing it is left to whatever
        // handles the recovery reply.
        if (isTransactionPending.value) {
            Logger.full("There is a pending TransactionResult")
            Logger.full("Auto recovering the TransactionResult")
            // Returns whatever the enqueue call reports. The in-progress status is left untouched
            // on this path.
            return frameEnqueuer.enqueue(OnlyCodeFrameGenerator(FrameCode.RecoverLostTransactionRequest, maxFrameSize))
        }
        transactionStatusHandler.setTransactionInProgress(false)
        // Nothing is enqueued on this path, so the command always returns false here.
        return false
    }

}
