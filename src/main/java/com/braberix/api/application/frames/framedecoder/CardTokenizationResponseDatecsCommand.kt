/*
 * Processes the reader's response to a card tokenization request and chooses the next frame to
 * queue. A shared secret mismatch reports an invalid result and queues a financial initialisation
 * request. Otherwise the parsed result is stored in storedTransactionResult. It is then either
 * dispatched at once and followed by a log info request, or kept while a shared secret challenge
 * is queued. The Boolean returned is always the result of the final enqueue call.
 */
package com.braberix.api.application.frames.framedecoder

import com.braberix.api.EftCommandParser
import com.braberix.api.application.FrameEnqueuer
import com.braberix.api.application.TransactionResultDispatcher
import com.braberix.api.application.frames.framegenerator.OnlyCodeFrameGenerator
import com.braberix.api.application.frames.framegenerator.SharedSecretChallengeRequestFrameGenerator
import com.braberix.api.domain.ChallengeSent
import com.braberix.api.domain.ForceSSChallengue
import com.braberix.api.domain.Frame
import com.braberix.api.domain.MaxFrameSize
import com.braberix.api.domain.SharedSecretRandomNumber
import com.braberix.api.domain.StoredTransactionResult
import com.braberix.api.domain.TransactionStatusHandler
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.domain.frame.FrameStatus
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionResultFactory

internal class CardTokenizationResponseDatecsCommand(private val frame: Frame,
                                                     private val storedTransactionResult: StoredTransactionResult,
                                                     private val forceSSChallenge: ForceSSChallengue,
                                                     private val challengeSent: ChallengeSent,
                                                     private val transactionStatusHandler: TransactionStatusHandler,
                                                     private val ourRandomNumber: SharedSecretRandomNumber,
                                                     private val maxFrameSize: MaxFrameSize,
                                                     private val enqueuer: FrameEnqueuer,
                                                     private val transactionResultDispatcher: TransactionResultDispatcher) : DatecsCommand {

    override fun execute(): Boolean {
        return when {
            FrameStatus.EFT_SHARED_SECRET_INVALID == frame.status -> handleSharedSecretInvalid()
            else -> {
                Logger.info("Authenticating pos.")

                try {
                    // A parse failure stores invalidFinResponse instead, so the receipt checks
                    // below always read a stored result.
                    storedTransactionResult.value = TransactionResultFactory.getTransactionResultFromTransaction(EftCommandParser.parseCardTokenizationResponse(frame))
                } catch (e: Exception) {
                    Logger.log(LogLevel.Debug, "Unable to parse card tokenization transaction")
                    storedTransactionResult.value = TransactionResultFactory.invalidFinResponse()
                }

                val forceChallenge = forceSSChallenge.value

                // The result is dispatched immediately only when no challenge is forced and both
                // receipts are blank. Any receipt text, or a forced challenge, takes the challenge
                // path, where this method does not dispatch the stored result.
                if (!forceChallenge && storedTransactionResult.value.merchantReceipt.isBlank() && storedTransactionResult.value.customerReceipt.isBlank()) {
                    transactionResultDispatcher.dispatch(storedTransactionResult.value)
                    challengeSent.value = false
                    enqueuer.enqueue(OnlyCodeFrameGenerator(FrameCode.GetLogInfoRequest, maxFrameSize))
                } else {
                    // Clearing the flag means a forced challenge applies to this one response
                    // only.
                    forceSSChallenge.value = false
                    enqueuer.enqueue(SharedSecretChallengeRequestFrameGenerator(ourRandomNumber, maxFrameSize, challengeSent))
                }
            }
        }
    }

    /**
     * The invalid shared secret result is dispatched before the in-progress flag is cleared. A
     * fresh financial initialisation is then queued, and its enqueue result is returned.
     */
    private fun handleSharedSecretInvalid(): Boolean {
        Logger.info("Card reader was unable to authenticate us (mismatch in shared secrets).")
        transactionResultDispatcher.dispatch(TransactionResultFactory.invalidSSResult())
        challengeSent.value = false
        transactionStatusHandler.setTransactionInProgress(false)
        return enqueuer.enqueue(OnlyCodeFrameGenerator(FrameCode.FinancialInitialisationRequest, maxFrameSize))
    }
}
