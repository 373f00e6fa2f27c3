/*
 * Starts a card PAN read on a payment device. The command's options become internal options, and
 * the transaction reference and metadata are checked against the transaction origin. Only after
 * that is a CardPanOperation built from those options and sent to the command's device.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.CardPanCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.CardPanOperation
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.MetadataVerifier
import com.braberix.api.shared.verifiers.TransactionReferenceVerifier
import com.braberix.api.shared.verifiers.parameters.MetadataVerifierParameter
import com.braberix.api.shared.verifiers.parameters.TransactionReferenceVerifierParameter

class CardPanInitializer(private val operationSender: OperationSender) :
    SyncCommandHandler<CardPanCommand> {
    @Throws(VerificationException::class)
    override fun invoke(eventPayload: CardPanCommand): OperationStartResult {
        val options = InternalOptionsFactory.createInternalOptions(eventPayload.options)
        val transactionReferenceVerifier = TransactionReferenceVerifier()
        // A VerificationException from this check or the metadata check leaves the audit unstarted
        // and sends nothing to the device.
        transactionReferenceVerifier.verify(
            TransactionReferenceVerifierParameter(
                options,
                options.transactionOrigin,
                null
            )
        )
        // Metadata is read from the caller's options, not the internal copy, and is checked
        // against the same origin.
        MetadataVerifier().verify(MetadataVerifierParameter(eventPayload.options.metadata, options.transactionOrigin))
        HapiImpl.auditor.start(TransactionType.CARD_PAN)
        val operation = CardPanOperation(options)
        operationSender.sendToDevice(eventPayload.device, operation)
        // The returned reference is the one held by the options inside the operation.
        return OperationStartResult(true, options.transactionReference, "")
    }
}
