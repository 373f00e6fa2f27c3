/*
 * Starts card tokenization on a device: invoke converts the caller's options, checks the
 * transaction reference and metadata, starts the auditor for TOKENIZE_CARD and sends a
 * TokenizeCardOperation through the OperationSender. It returns at once with the options'
 * transaction reference, while the operation's outcome arrives outside this method.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.TokenizeCardCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.TokenizeCardOperation
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.MetadataVerifier
import com.braberix.api.shared.verifiers.TransactionReferenceVerifier
import com.braberix.api.shared.verifiers.parameters.MetadataVerifierParameter
import com.braberix.api.shared.verifiers.parameters.TransactionReferenceVerifierParameter

class TokenizeCardInitializer(
     private val operationSender: OperationSender
) : SyncCommandHandler<TokenizeCardCommand> {

    @Throws(VerificationException::class)
    override operator fun invoke(eventPayload: TokenizeCardCommand): OperationStartResult {
        val options = InternalOptionsFactory.createInternalOptions(eventPayload.options)

        // Verification comes first, so a bad reference or bad metadata throws before the auditor
        // starts or anything reaches the device.
        TransactionReferenceVerifier().verify(
            TransactionReferenceVerifierParameter(
                options,
                options.transactionOrigin,
                null
            )
        )
        // Metadata is read from the caller's original options, not from the converted ones.
        MetadataVerifier().verify(
            MetadataVerifierParameter(
                eventPayload.options.metadata,
                options.transactionOrigin
            )
        )

        // The auditor is started before the send, so it is already running when the operation goes
        // to the device.
        HapiImpl.auditor.start(TransactionType.TOKENIZE_CARD)
        val operation = TokenizeCardOperation(options)
        operationSender.sendToDevice(eventPayload.device, operation)
        return OperationStartResult(true, options.transactionReference, "")
    }
}
