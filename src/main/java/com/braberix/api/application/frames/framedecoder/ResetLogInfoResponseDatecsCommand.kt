/*
 * Answers a log-reset reply by logging a debug message with its frame code, clearing the
 * in-progress flag and returning false without queuing any frame.
 */
package com.braberix.api.application.frames.framedecoder

import com.braberix.api.domain.Frame
import com.braberix.api.domain.TransactionStatusHandler
import com.braberix.api.shared.Logger

class ResetLogInfoResponseDatecsCommand(
    private val frame: Frame,
    private val transactionStatusHandler: TransactionStatusHandler
) : DatecsCommand {
    override fun execute(): Boolean {
        Logger.debug("${frame.code} has not been implemented")
        transactionStatusHandler.setTransactionInProgress(false)
        return false
    }
}
