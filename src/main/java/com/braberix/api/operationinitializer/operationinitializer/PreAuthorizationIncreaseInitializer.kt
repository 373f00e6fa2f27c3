/*
 * Starts an increase of an existing pre-authorization. Internal options are built from the
 * command's options, then network, online-amount and original-transaction-id checks run against
 * the resulting transaction origin. After that, a pre_authorization_increase analytics event is
 * tracked and a PreAuthorizationIncreaseOperation is sent to the device. It returns success with
 * the internal options' transaction reference and no error.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.PreAuthorizationIncreaseCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.ActionEvent
import com.braberix.api.shared.gatewayFormat
import com.braberix.api.shared.operations.PreAuthorizationIncreaseOperation
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.verifiers.NetworkVerifier
import com.braberix.api.shared.verifiers.OriginalTransactionIdVerifier
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.NetworkVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OriginalTransactionIdVerifierParameter

class PreAuthorizationIncreaseInitializer(
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val operationSender: OperationSender
) : SyncCommandHandler<PreAuthorizationIncreaseCommand> {
    override fun invoke(eventPayload: PreAuthorizationIncreaseCommand): OperationStartResult {

        // The options are built first because every check below needs their transactionOrigin.
        val internalOptions = InternalOptionsFactory.createInternalOptions(eventPayload.options)

        NetworkVerifier().verify(NetworkVerifierParameter(internalOptions.transactionOrigin))
        // The amount check uses the injected verifier, while the network and original-id checks
        // use fresh instances. Since the verify results are ignored, only a thrown exception stops
        // the command before tracking and sending.
        amountVerifier.verify(OnlineAmountVerifierParameter(eventPayload.amount, internalOptions.transactionOrigin))
        OriginalTransactionIdVerifier().verify(OriginalTransactionIdVerifierParameter(eventPayload.originalTransactionID, internalOptions.transactionOrigin))

        Analytics.track(ActionEvent("pre_authorization_increase"))

        // Unlike the capture operation, no currency code is passed here. The currency only shapes
        // the gatewayFormat of the amount.
        val operation =
            PreAuthorizationIncreaseOperation(
                increaseAmount = eventPayload.amount.gatewayFormat(eventPayload.currency),
                originalGuid = eventPayload.originalTransactionID,
                options = internalOptions
            );
        operationSender.sendToDevice(eventPayload.device,operation)

        return OperationStartResult(true, internalOptions.transactionReference, "")
    }
}
