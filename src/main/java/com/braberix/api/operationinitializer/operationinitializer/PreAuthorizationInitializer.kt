/*
 * Starts a pre-authorization. Optional tax and surcharge amounts from the command are copied onto
 * its options, and pre-auth specific internal options are built. Network, amount, currency,
 * transaction reference and metadata checks then run against the transaction origin. The auditor
 * is started for PRE_AUTHORIZATION and a PreAuthorizationOperation is sent to the device, and the
 * result reports success with the transaction reference.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.PreAuthorizationCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.PreAuthorizationOperation
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.verifiers.MetadataVerifier
import com.braberix.api.shared.verifiers.NetworkVerifier
import com.braberix.api.shared.verifiers.TransactionReferenceVerifier
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.MetadataVerifierParameter
import com.braberix.api.shared.verifiers.parameters.NetworkVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter
import com.braberix.api.shared.verifiers.parameters.TransactionReferenceVerifierParameter

class PreAuthorizationInitializer(
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val currencyVerifier: Verifier<CurrencyVerifierParameter>,
    private val operationSender: OperationSender
) : SyncCommandHandler<PreAuthorizationCommand> {
    override fun invoke(eventPayload: PreAuthorizationCommand): OperationStartResult {

        // These writes change the caller's options object. They must come before
        // createInternalPreAuthOptions so the values reach the internal options. A null amount
        // leaves any value already on the options untouched.
        eventPayload.taxAmount?.let { eventPayload.options.taxAmount = it }
        eventPayload.surchargeAmount?.let { eventPayload.options.surchargeAmount = it }

        val internalOptions = InternalOptionsFactory.createInternalPreAuthOptions(eventPayload.options)

        NetworkVerifier().verify(NetworkVerifierParameter(internalOptions.transactionOrigin))
        amountVerifier.verify(OnlineAmountVerifierParameter(eventPayload.amount, internalOptions.transactionOrigin))
        currencyVerifier.verify(CurrencyVerifierParameter(eventPayload.currency, internalOptions.transactionOrigin))

        // The reference and metadata checks read from the internal options, so they can only run
        // after those options are built.
        TransactionReferenceVerifier().verify(TransactionReferenceVerifierParameter(internalOptions, internalOptions.transactionOrigin, null))
        MetadataVerifier().verify(MetadataVerifierParameter(internalOptions.metadata, internalOptions.transactionOrigin))

        // The audit starts only after all checks have returned and before the send, so a command
        // rejected by an exception leaves no audit started. The amount goes to the operation
        // unformatted, unlike in the capture and increase operations.
        HapiImpl.auditor.start(TransactionType.PRE_AUTHORIZATION)
        operationSender.sendToDevice(
            eventPayload.device,
            PreAuthorizationOperation(eventPayload.amount, eventPayload.currency,internalOptions)
        );

        return OperationStartResult(true, internalOptions.transactionReference, "")
    }
}
