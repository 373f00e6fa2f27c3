/*
 * Starts a pre-authorization capture. It builds internal options from the caller's options and
 * runs network, online-amount and original-transaction-id checks against the transaction origin.
 * It then tracks a capture analytics event and sends a PreAuthorizationCaptureOperation to the
 * device through OperationSender. The result carries the transaction reference from the internal
 * options.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.PreAuthorizationCaptureCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.ActionEvent
import com.braberix.api.shared.gatewayFormat
import com.braberix.api.shared.operations.PreAuthorizationCaptureOperation
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.verifiers.NetworkVerifier
import com.braberix.api.shared.verifiers.OriginalTransactionIdVerifier
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.NetworkVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OriginalTransactionIdVerifierParameter

class PreAuthorizationCaptureInitializer(
    private val verifier: Verifier<OnlineAmountVerifierParameter>,
    private val operationSender: OperationSender
) : SyncCommandHandler<PreAuthorizationCaptureCommand> {
    override fun invoke(eventPayload: PreAuthorizationCaptureCommand): OperationStartResult {
        val internalOptions = InternalOptionsFactory.createInternalOptions(eventPayload.options);

        // The results of verify are not read, so only an exception thrown by a check stops the
        // command before the analytics event and the send.
        NetworkVerifier().verify(NetworkVerifierParameter(internalOptions.transactionOrigin))
        verifier.verify(OnlineAmountVerifierParameter(eventPayload.amount, internalOptions.transactionOrigin))
        OriginalTransactionIdVerifier().verify(OriginalTransactionIdVerifierParameter(eventPayload.originalTransactionID, internalOptions.transactionOrigin))
        Analytics.track(ActionEvent("capture"))
        // The amount is converted with gatewayFormat for the command's currency, and the currency
        // is passed as its alpha code in the last constructor position.
        val preAuthorizationCaptureOperation =
            PreAuthorizationCaptureOperation(eventPayload.amount.gatewayFormat(eventPayload.currency),eventPayload.originalTransactionID,internalOptions,eventPayload.currency.alpha);
        operationSender.sendToDevice(eventPayload.device, preAuthorizationCaptureOperation)

        // Success here only means the operation was handed to the sender. The reference comes from
        // the internal options built above.
        return OperationStartResult(true, internalOptions.transactionReference, "");
    }
}
