/*
 * Processes the reader's reply to a sale or refund. A shared-secret mismatch dispatches an
 * invalid-secret result and queues a financial initialisation request. Otherwise the financial
 * response is parsed into the stored result, falling back to an invalid-response result on any
 * parse error. That stored result then picks the next frame: either a direct dispatch followed by
 * a log-info request, or a shared-secret challenge.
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

class SaleOrRefundDatecsCommand(
    private val frame: Frame,
    private val storedTransactionResult: StoredTransactionResult,
    private val forceSSChallenge: ForceSSChallengue,
    private val challengeSent: ChallengeSent,
    private val transactionStatusHandler: TransactionStatusHandler,
    private val ourRandomNumber: SharedSecretRandomNumber,
    private val maxFrameSize: MaxFrameSize,
    private val frameEnqueuer: FrameEnqueuer,
    private val transactionResultDispatcher: TransactionResultDispatcher
) : DatecsCommand {
    /**
     * Skips parsing entirely; challengeSent and the in-progress flag are reset before the
     * initialisation request is queued.
     */
    private fun handleSharedSecretInvalid(): Boolean {
        Logger.info("Card reader was unable to authenticate us (mismatch in shared secrets).")
        transactionResultDispatcher.dispatch(TransactionResultFactory.invalidSSResult())
        challengeSent.value = false
        transactionStatusHandler.setTransactionInProgress(false)
        return frameEnqueuer.enqueue(
            OnlyCodeFrameGenerator(
                FrameCode.FinancialInitialisationRequest,
                maxFrameSize
            )
        )
    }

    override fun execute(): Boolean {
        if (frame.status == FrameStatus.EFT_SHARED_SECRET_INVALID) {
            return handleSharedSecretInvalid()
        }
        Logger.info("Authenticating pos.")

        try {
            val financialResponse: Map<String, String> = EftCommandParser.parseFinancialResponse(frame)
            storedTransactionResult.value = TransactionResultFactory.getTransactionResultFromTransaction(financialResponse)
        } catch (e: Exception) {
            Logger.log(LogLevel.Debug, "Unable to parse the financial transaction.")
            // The fallback keeps storedTransactionResult set, so the receipt checks below read
            // this result rather than one left from an earlier transaction.
            storedTransactionResult.value = TransactionResultFactory.invalidFinResponse()
        }

        // Direct dispatch needs no forced challenge and both receipts blank; for example, an empty
        // merchant receipt with a customer receipt of "COPY" still takes the challenge branch.
        return if (!forceSSChallenge.value && storedTransactionResult.value.merchantReceipt.isBlank() && storedTransactionResult.value.customerReceipt.isBlank()) {
            transactionResultDispatcher.dispatch(storedTransactionResult.value)
            challengeSent.value = false
            frameEnqueuer.enqueue(
                OnlyCodeFrameGenerator(FrameCode.GetLogInfoRequest, maxFrameSize)
            )
        } else {
            // Unlike the recovery path, the pending and recovered flags are left untouched here;
            // only the one-shot force flag is cleared.
            forceSSChallenge.value = false
            frameEnqueuer.enqueue(
                SharedSecretChallengeRequestFrameGenerator(
                    ourRandomNumber,
                    maxFrameSize,
                    challengeSent
                )
            )
        }
    }
}
