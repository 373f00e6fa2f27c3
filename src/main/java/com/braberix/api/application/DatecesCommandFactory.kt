/*
 * Turns each complete frame received from a Datecs reader into the decoder command for its code and
 * runs it. The commands share this connection's state machine, frame enqueuer and result
 * dispatcher. A frame whose code the host does not answer is only logged.
 */
package com.braberix.api.application

import com.braberix.api.application.frames.framedecoder.CardTokenizationResponseDatecsCommand
import com.braberix.api.application.frames.framedecoder.CommandResponseDatecsCommand
import com.braberix.api.application.frames.framedecoder.DatecsCommand
import com.braberix.api.application.frames.framedecoder.EventInfoResponseDatecsCommand
import com.braberix.api.application.frames.framedecoder.FinancialInitialisationDatecsCommand
import com.braberix.api.application.frames.framedecoder.GetLogInfoResponseDatecsCommand
import com.braberix.api.application.frames.framedecoder.IdleStateResponseDatecsCommand
import com.braberix.api.application.frames.framedecoder.InitialisationResponseDatecsCommand
import com.braberix.api.application.frames.framedecoder.PostRequestDatecsCommand
import com.braberix.api.application.frames.framedecoder.RecoverLostTransactionDatecsCommand
import com.braberix.api.application.frames.framedecoder.ResetLogInfoResponseDatecsCommand
import com.braberix.api.application.frames.framedecoder.SaleOrRefundDatecsCommand
import com.braberix.api.application.frames.framedecoder.SetLogLevelResponseDatecsCommand
import com.braberix.api.application.frames.framedecoder.SharedSecretChallengeResponseDatecsCommand
import com.braberix.api.application.frames.framedecoder.SharedSecretChallengueCommand
import com.braberix.api.application.frames.framedecoder.SignatureRequiredRequestDatecsCommand
import com.braberix.api.domain.Frame
import com.braberix.api.domain.StateMachine
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.shared.Device
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.LogLevel
import com.braberix.api.shared.Logger
import com.braberix.api.shared.Util
import java.nio.charset.Charset

/**
 * One factory serves one reader connection. The device, enqueuer, dispatcher, event handler and
 * charset given here are handed on unchanged to the commands it builds.
 */
class DatecesCommandFactory(
    private val device: Device,
    private val stateMachine: StateMachine,
    private val frameEnqueuer: FrameEnqueuer,
    private val transactionResultDispatcher: TransactionResultDispatcher,
    private val eventHandler: EventHandler,
    private val encoding: Charset
) {
    /**
     * This gives false when the frame's code has no command. Otherwise it gives whatever the
     * command's execute returns; for example, a PostRequest frame runs a new
     * PostRequestDatecsCommand and its result is passed straight back.
     */
    fun executeDatecsCommandFromFrame(frame: Frame): Boolean {
        val command = getDatecsCommand(frame)
        if (command == null) {
            Logger.log(LogLevel.Debug, "No command for frame ${frame.code}")
            return false
        }
        return command.execute()
    }

    /**
     * Inside with(stateMachine), names such as transactionStatusHandler, maxFrameSize,
     * transactionPending and challengeSent resolve to the state machine, so every command built
     * here reads and writes the same shared state. Each call builds a new command object, and any
     * code not listed gives null.
     */
    internal fun getDatecsCommand(frame: Frame): DatecsCommand? = with(stateMachine) {
        when (frame.code) {
            // This is the only command that receives the charset passed to the factory.
            FrameCode.CommandResponse ->
                CommandResponseDatecsCommand(frame, transactionStatusHandler, encoding, device, eventHandler)

            // The initialisation response is given the maximum frame size and the
            // pending-transaction flag, and it is the only command given the enqueuer that gets no
            // result dispatcher.
            FrameCode.InitialisationResponse ->
                InitialisationResponseDatecsCommand(frame, device, maxFrameSize, transactionPending, eventHandler, frameEnqueuer)

            // The idle state response is built from the status handler alone and never sees the
            // frame.
            FrameCode.IdleStateResponse -> IdleStateResponseDatecsCommand(transactionStatusHandler)

            // The four sale and refund responses, both reversals included, share one command with
            // the same arguments, and the card tokenization response below takes the same list.
            FrameCode.SaleResponse,
            FrameCode.RefundResponse,
            FrameCode.SaleReversalResponse,
            FrameCode.RefundReversalResponse ->
                SaleOrRefundDatecsCommand(
                    frame, storedTransactionResult, forceSSChallengue, challengeSent, transactionStatusHandler,
                    sharedSecretRandomNumber, maxFrameSize, frameEnqueuer, transactionResultDispatcher
                )

            FrameCode.FinancialInitialisationResponse ->
                FinancialInitialisationDatecsCommand(
                    frame, transactionStatusHandler, storedTransactionResult, challengeSent, transactionResultDispatcher
                )

            // Recovering a lost transaction takes the widest set of shared state: the pending
            // flag, the recovered transaction, the challenge values, the stored result and the
            // dispatcher.
            FrameCode.RecoverLostTransactionResponse ->
                RecoverLostTransactionDatecsCommand(
                    frame, storedTransactionResult, transactionPending, forceSSChallengue, recoveredTransaction,
                    challengeSent, transactionStatusHandler, device, eventHandler, sharedSecretRandomNumber,
                    maxFrameSize, frameEnqueuer, transactionResultDispatcher
                )

            FrameCode.CardTokenizationResponse ->
                CardTokenizationResponseDatecsCommand(
                    frame, storedTransactionResult, forceSSChallengue, challengeSent, transactionStatusHandler,
                    sharedSecretRandomNumber, maxFrameSize, frameEnqueuer, transactionResultDispatcher
                )

            // A post request is given only the frame, the maximum frame size and the enqueuer,
            // with no status handler or dispatcher.
            FrameCode.PostRequest -> PostRequestDatecsCommand(frame, maxFrameSize, frameEnqueuer)

            FrameCode.EventInfoResponse ->
                EventInfoResponseDatecsCommand(transactionStatusHandler, frame, device, eventHandler)

            FrameCode.SignatureRequiredRequest ->
                SignatureRequiredRequestDatecsCommand(frame, forceSSChallengue, transactionStatusHandler, device, eventHandler)

            // The challenge request and the challenge response are separate commands; only the
            // response also receives the stored result, the recovered transaction and the result
            // dispatcher.
            FrameCode.SharedSecretChallengeRequest ->
                SharedSecretChallengueCommand(frame, forceSSChallengue, maxFrameSize, device, frameEnqueuer)

            FrameCode.SharedSecretChallengeResponse ->
                SharedSecretChallengeResponseDatecsCommand(
                    frame, sharedSecretRandomNumber, device, recoveredTransaction, eventHandler, challengeSent,
                    storedTransactionResult, maxFrameSize, frameEnqueuer, transactionResultDispatcher
                )

            // The log level response is built without the frame.
            FrameCode.SetLogLevelResponse ->
                SetLogLevelResponseDatecsCommand(transactionPending, transactionStatusHandler, maxFrameSize, frameEnqueuer)

            FrameCode.ResetLogInfoResponse -> ResetLogInfoResponseDatecsCommand(frame, transactionStatusHandler)

            FrameCode.GetLogInfoResponse ->
                GetLogInfoResponseDatecsCommand(eventHandler, transactionStatusHandler, frame, device)

            else -> null
        }
    }

    companion object {
        @JvmField
        val empty: ByteArray = Util.empty
    }
}
