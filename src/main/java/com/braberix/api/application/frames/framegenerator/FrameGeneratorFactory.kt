/*
 * Maps a frame code to the generator that builds its outgoing frames, or to null when no frame is
 * built for that code. The caller supplies the operation, the device and the state machine. The
 * state machine provides the maximum frame size and the shared-secret challenge state, and the
 * device provides the charset and the shared secret. Each branch casts the untyped operation to
 * the type its generator needs.
 */
package com.braberix.api.application.frames.framegenerator

import com.braberix.api.domain.StateMachine
import com.braberix.api.domain.frame.FrameCode
import com.braberix.api.shared.Device
import com.braberix.api.shared.Logger
import com.braberix.api.shared.operations.BaseOperation
import com.braberix.api.shared.operations.OperationWithAmountAndCurrency
import com.braberix.api.shared.operations.SignatureResultOperation
import com.braberix.api.shared.operations.SimpleDataHolderOperation

abstract class FrameGeneratorFactory {
    companion object {
        /**
         * operation may be null only for codes whose branch does not use it. The cast branches and
         * the !! branches throw when it is missing or has the wrong type.
         */
        fun create(
            code: FrameCode,
            operation: BaseOperation?,
            device: Device,
            stateMachine: StateMachine
        ): FrameGenerator? {
            // The when is an expression over the enum with no else, so adding a FrameCode value
            // will not compile until a branch is added here.
            return when (code) {
                FrameCode.InitialisationRequest -> {
                    // The SDK version is a fixed literal here. The generator places it in the init
                    // XML after a leading v.
                    InitialisationRequestFrameGenerator("7.1014.0")
                }
                FrameCode.IdleStateRequest -> {
                    IdleStateRequestFrameGenerator(stateMachine.maxFrameSize)
                }
                FrameCode.SaleRequest,
                FrameCode.RefundRequest,
                FrameCode.SaleReversalRequest,
                FrameCode.RefundReversalRequest -> {
                    // Only IllegalArgumentException is caught. A ClassCastException from the cast
                    // below is not caught and propagates to the caller.
                    try {
                        FinancialFrameGenerator(
                            code,
                            operation as OperationWithAmountAndCurrency,
                            maxFrameSize = stateMachine.maxFrameSize
                        )
                    } catch (e: IllegalArgumentException) {
                        // On failure the message is logged at info level and the branch yields
                        // null, so the caller gets no generator.
                        Logger.info(e.message!!)
                        null
                    }
                }
                FrameCode.FinancialInitialisationRequest,
                FrameCode.RecoverLostTransactionRequest -> {
                    // These codes carry no payload: the frame is just the code with empty data.
                    OnlyCodeFrameGenerator(code, stateMachine.maxFrameSize)
                }
                FrameCode.ConnectResponse,
                FrameCode.SendResponse,
                FrameCode.DisconnectResponse -> {
                    // The operation's data must be an Int status. The generator sends only that
                    // status, with no payload.
                    IntDataHolderOperationFrameGenerator(
                        code,
                        operation = operation as SimpleDataHolderOperation,
                        maxFrameSize = stateMachine.maxFrameSize
                    )
                }
                FrameCode.ReceiveResponse -> {
                    // The operation's data must be a map holding "Status" and an optional "data"
                    // byte array.
                    ReceiveResponseFrameGenerator(
                        operation = operation as SimpleDataHolderOperation,
                        maxFrameSize = stateMachine.maxFrameSize
                    )
                }
                FrameCode.SignatureRequiredResponse -> {
                    SignatureResultOperationFrameGenerator(
                        operation as SignatureResultOperation,
                        maxFrameSize = stateMachine.maxFrameSize
                    )
                }
                FrameCode.SetLogLevelRequest -> {
                    SetLogLevelRequestFrameGenerator(stateMachine.maxFrameSize)
                }
                FrameCode.SharedSecretChallengeResponse -> {
                    // The device's shared secret and the operation's data are passed to the
                    // challenge-response generator together.
                    SharedSecretChallengeResponseFrameGenerator(
                        maxFrameSize = stateMachine.maxFrameSize,
                        encryptedSharedSecret = device.sharedSecret,
                        operation = operation as SimpleDataHolderOperation
                    )
                }
                FrameCode.SharedSecretChallengeRequest -> {
                    // The state machine supplies both the random-number source and the
                    // challengeSent state, so this generator works with the state the state
                    // machine holds.
                    SharedSecretChallengeRequestFrameGenerator(
                        ourRandomNumber = stateMachine.sharedSecretRandomNumber,
                        maxFrameSize = stateMachine.maxFrameSize,
                        challengeSent = stateMachine.challengeSent
                    )
                }
                FrameCode.ResetLogInfoRequest -> {
                    Logger.debug("$code has not been implemented")
                    // Returns from create directly after a debug log. The result is the same null
                    // that the branch value would give.
                    return null
                }
                FrameCode.GetLogInfoRequest -> {
                    OnlyCodeFrameGenerator(code, stateMachine.maxFrameSize)
                }
                FrameCode.CommandRequest -> {
                    // The operation and the device charset must both be non-null, or !! throws
                    // NullPointerException.
                    CommandRequestFrameGenerator(operation!!, device.encoding!!, stateMachine.maxFrameSize)
                }
                FrameCode.CardTokenizationRequest -> {
                    CardTokenizationRequestFrameGenerator(operation!!, stateMachine.maxFrameSize)
                }
                FrameCode.PostRequest,
                FrameCode.EventInfoResponse,
                FrameCode.ConnectRequest,
                FrameCode.SendRequest,
                FrameCode.ReceiveRequest,
                FrameCode.DisconnectRequest,
                FrameCode.SignatureRequiredRequest,
                FrameCode.SetLogLevelResponse,
                FrameCode.ResetLogInfoResponse,
                FrameCode.GetLogInfoResponse,
                FrameCode.CommandResponse,
                FrameCode.InitialisationResponse,
                FrameCode.IdleStateResponse,
                FrameCode.SaleResponse,
                FrameCode.RefundResponse,
                FrameCode.SaleReversalResponse,
                FrameCode.RefundReversalResponse,
                FrameCode.FinancialInitialisationResponse,
                FrameCode.RecoverLostTransactionResponse,
                FrameCode.CardTokenizationResponse -> {
                    // No generator for these codes
                    null
                }
                // Unknown is logged at debug level, and no frame is built for it.
                FrameCode.Unknown -> {
                    Logger.debug("$code what is happening?")
                    return null
                }
            }
        }
    }
}
