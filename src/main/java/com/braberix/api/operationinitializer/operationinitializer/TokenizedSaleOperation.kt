/*
 * Starts a tokenized sale on a device. invoke converts the caller's options, using the
 * sale-specific factory when they are SaleOptions, then checks the transaction reference and
 * metadata. It starts the auditor as TOKENIZED_OPERATION and sends a TokenizedOperation with the
 * command's amount and currency. It returns right away with the options' transaction reference.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.TokenizedSaleCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.TokenizedOperation
import com.braberix.api.shared.options.CommonInternalOptions
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.options.Options
import com.braberix.api.shared.options.SaleOptions
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.MetadataVerifier
import com.braberix.api.shared.verifiers.TransactionReferenceVerifier
import com.braberix.api.shared.verifiers.parameters.MetadataVerifierParameter
import com.braberix.api.shared.verifiers.parameters.TransactionReferenceVerifierParameter

class TokenizedSaleOperation(
    private val operationSender: OperationSender
) : SyncCommandHandler<TokenizedSaleCommand> {

    @Throws(VerificationException::class)
    override operator fun invoke(eventPayload: TokenizedSaleCommand): OperationStartResult {

        // Both variables end up holding the same object: options is typed CommonInternalOptions
        // for reading origin and reference, and paramOptions is typed Options for the verifier and
        // the operation.
        lateinit var options: CommonInternalOptions
        val paramOptions: Options

        // SaleOptions get sale-specific internal options, and any other options fall back to the
        // common conversion.
        if(eventPayload.options is SaleOptions){
            paramOptions = InternalOptionsFactory.createInternalSaleOptions(eventPayload.options as SaleOptions)
            options = paramOptions
        } else {
            paramOptions = InternalOptionsFactory.createInternalOptions(eventPayload.options)
            options = paramOptions
        }

        // The verifiers run before the auditor starts, so a failure throws before anything is sent
        // to the device.
        TransactionReferenceVerifier().verify(
            TransactionReferenceVerifierParameter(paramOptions, options.transactionOrigin, null)
        )

        MetadataVerifier().verify(
            MetadataVerifierParameter(
                eventPayload.options.metadata,
                options.transactionOrigin
            )
        )

        HapiImpl.auditor.start(TransactionType.TOKENIZED_OPERATION)
        val operation = TokenizedOperation(
            eventPayload.amount,
            eventPayload.currency,
            paramOptions
        )
        operationSender.sendToDevice(eventPayload.device, operation)
        return OperationStartResult(true, options.transactionReference, "")
    }
}
