/*
 * Handles the reader's response to a financial transaction. The transaction is marked finished,
 * then the frame is parsed into a result that is stored and dispatched, after which challengeSent
 * is cleared. The method always returns true, even when parsing fails.
 */
package com.braberix.api.application.frames.framedecoder

import com.braberix.api.EftCommandParser
import com.braberix.api.application.TransactionResultDispatcher
import com.braberix.api.domain.ChallengeSent
import com.braberix.api.domain.Frame
import com.braberix.api.domain.StoredTransactionResult
import com.braberix.api.domain.TransactionStatusHandler
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionResultFactory

internal class FinancialInitialisationDatecsCommand(private val frame: Frame,
                                                    private val transactionStatusHandler: TransactionStatusHandler,
                                                    private val storedTransactionResult: StoredTransactionResult,
                                                    private val challengeSent: ChallengeSent,
                                                    private val transactionResultDispatcher: TransactionResultDispatcher) : DatecsCommand {

    override fun execute(): Boolean {
        // Cleared before parsing, so a failed parse still ends the in-progress state.
        transactionStatusHandler.setTransactionInProgress(false)

        try {
            storedTransactionResult.value = TransactionResultFactory.getTransactionResultFromTransaction(EftCommandParser.parseFinancialResponse(frame))
            transactionResultDispatcher.dispatch(storedTransactionResult.value)
            challengeSent.value = false
        } catch (e: Exception) {
            Logger.log(LogLevel.Debug, "Unable to parse the financial transaction.")
            storedTransactionResult.value = TransactionResultFactory.invalidFinResponse()
            transactionResultDispatcher.dispatch(storedTransactionResult.value)
            challengeSent.value = false
        }

        return true
    }
}
