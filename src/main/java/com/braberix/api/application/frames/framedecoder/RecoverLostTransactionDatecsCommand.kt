/*
 * Handles the reader's reply while a lost transaction is being recovered. A shared-secret failure
 * reports an invalid result and restarts with a financial initialisation request. Otherwise the
 * parsed result is stored and decides the next step: a result with no receipts and no forced
 * challenge goes straight to the event handler, followed by a log-info request, and anything else
 * starts a shared-secret challenge with the recovered flag set.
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
import com.braberix.api.domain.RecoveredTransaction
import com.braberix.api.domain.SharedSecretRandomNumber
import com.braberix.api.domain.StoredTransactionResult
import com.braberix.api.domain.TransactionPending
import com.braberix.api.domain.TransactionStatusHandler
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.domain.frame.FrameStatus
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TransactionResultFactory

/**
 * If a transaction has to be recovered, then checks if transaction result or receipts are empty to do the sharedSecret handshake.
 *
 * see SharedSecretChallengeRequestFrameGenerator
 */
class RecoverLostTransactionDatecsCommand(
    private val frame: Frame,
    private val storedTransactionResult: StoredTransactionResult,
    private val isTransactionPending: TransactionPending,
    private val forceSSChallenge: ForceSSChallengue,
    private val recoveredTransaction: RecoveredTransaction,
    private val challengeSent: ChallengeSent,
    private val transactionStatusHandler: TransactionStatusHandler,
    private val device: Device,
    private val eventHandler: EventHandler,
    private val ourRandomNumber: SharedSecretRandomNumber,
    private val maxFrameSize: MaxFrameSize,
    private val frameEnqueuer: FrameEnqueuer,
    private val transactionResultDispatcher: TransactionResultDispatcher
) : DatecsCommand {

    /**
     * Dispatches the invalid-secret result, clears challengeSent and the in-progress flag, then
     * queues a financial initialisation request; the frame body is never parsed on this path.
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
        // Checked before parsing, so a frame with this status never touches the stored result or
        // the pending flag.
        if (FrameStatus.EFT_SHARED_SECRET_INVALID == frame.status) {
            return handleSharedSecretInvalid()
        }
        Logger.info("Authenticating pos.")

        try {
            val financialResponse: Map<String, String> = EftCommandParser.parseFinancialResponse(frame)
            storedTransactionResult.value = TransactionResultFactory.getTransactionResultFromTransaction(financialResponse)
            // The pending flag is cleared only after a successful parse; on failure it keeps its
            // earlier value.
            isTransactionPending.value = false
        } catch (e: Exception) {
            Logger.log(LogLevel.Debug, "Unable to parse the financial transaction.")
            // A parse failure still leaves a stored result, so the getValue calls below read this
            // fallback and not an earlier one.
            storedTransactionResult.value = TransactionResultFactory.invalidFinResponse()
        }

        // Example: with forceSSChallenge false and both receipts blank or whitespace, the first
        // branch runs; a non-blank merchant receipt or a forced challenge takes the second.
        return if (!forceSSChallenge.value && storedTransactionResult.value.merchantReceipt.isBlank() && storedTransactionResult.value.customerReceipt.isBlank()) {
            // Unlike the sale path, the recovered result goes through the event handler rather
            // than the result dispatcher.
            eventHandler.transactionResultReady(storedTransactionResult.value, device)
            challengeSent.value = false
            frameEnqueuer.enqueue(
                OnlyCodeFrameGenerator(
                    FrameCode.GetLogInfoRequest,
                    maxFrameSize
                )
            )
        } else {
            // The force flag is one-shot: it is cleared here, so a later reply can take the direct
            // branch.
            forceSSChallenge.value = false
            recoveredTransaction.value = true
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
