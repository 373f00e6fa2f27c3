/*
 * Starts a pre-authorization reversal. Internal options are built, network and
 * original-transaction-id checks run against the transaction origin, a reversal analytics event is
 * tracked, and a PreAuthorizationReversalOperation is sent to the device. Amount and currency are
 * optional. The result reports success with the internal options' transaction reference.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.PreAuthorizationReversalCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.analytics.Analytics
import com.braberix.api.shared.analytics.events.ActionEvent
import com.braberix.api.shared.gatewayFormat
import com.braberix.api.shared.operations.PreAuthorizationReversalOperation
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.verifiers.NetworkVerifier
import com.braberix.api.shared.verifiers.OriginalTransactionIdVerifier
import com.braberix.api.shared.verifiers.parameters.NetworkVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OriginalTransactionIdVerifierParameter

class PreAuthorizationReversalInitializer(
    private val operationSender: OperationSender
) : SyncCommandHandler<PreAuthorizationReversalCommand> {
    override fun invoke(eventPayload: PreAuthorizationReversalCommand): OperationStartResult {

        val internalOptions = InternalOptionsFactory.createInternalOptions(eventPayload.options)

        NetworkVerifier().verify(NetworkVerifierParameter(internalOptions.transactionOrigin))
        OriginalTransactionIdVerifier().verify(OriginalTransactionIdVerifierParameter(eventPayload.originalTransactionID, internalOptions.transactionOrigin))

        Analytics.track(ActionEvent("reversal"))

        // The values are read into locals so the null check below can smart-cast amount before
        // calling gatewayFormat.
        val amount = eventPayload.amount
        val currency = eventPayload.currency

        // Amount and currency are sent only as a pair. When both are present, the amount is
        // gateway-formatted and the currency is sent as its alpha code. If either is null, both
        // fields are sent as null, so an amount without a currency is dropped rather than sent
        // unformatted.
        val operation =
            if(amount != null && currency != null) {
                PreAuthorizationReversalOperation(
                    amount = amount.gatewayFormat(eventPayload.currency),
                    currency = eventPayload.currency.alpha,
                    originalGuid = eventPayload.originalTransactionID,
                    options = internalOptions
                )
            } else {
                PreAuthorizationReversalOperation(
                    amount = null,
                    currency = null,
                    originalGuid = eventPayload.originalTransactionID,
                    options = internalOptions
                )
            }
        operationSender.sendToDevice(eventPayload.device, operation);

        return OperationStartResult(true, internalOptions.transactionReference, "")
    }
}
