/*
 * Turns a refund reversal command into a device operation: the command's amount, currency,
 * original transaction ID and options go into a refund reversal DTO. A mapper built with the
 * injected amount and currency verifiers turns that DTO into an operation. A VOID_REFUND audit is
 * then started and the operation is sent to the command's device. The result reports success with
 * the transaction reference carried by the mapped options.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.RefundReversalCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.operations.mappers.RefundReversalDtoMapperToOperation
import com.braberix.api.shared.options.CommonInternalOptions
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter

class RefundReversalInitializer(
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val currencyVerifier: Verifier<CurrencyVerifierParameter>,
    private val operationSender: OperationSender
) : SyncCommandHandler<RefundReversalCommand> {
    @Throws(VerificationException::class)
    override fun invoke(eventPayload: RefundReversalCommand): OperationStartResult {
        val jdto = OperationDto.RefundReversal(
            amount = eventPayload.amount,
            currency = eventPayload.currency,
            originalTransactionID = eventPayload.originalTransactionID,
            options = eventPayload.options
        )
        // A new mapper is created on every call; if mapping throws, the audit is never started and
        // nothing reaches the device.
        val operation = RefundReversalDtoMapperToOperation(amountVerifier, currencyVerifier).mapFrom(
            jdto
        )
        val internalOptions = operation.options
        HapiImpl.auditor.start(TransactionType.VOID_REFUND)
        operationSender.sendToDevice(eventPayload.device, operation)

        // The reference is empty when the mapped options are not CommonInternalOptions.
        return OperationStartResult(
            operationStarted = true,
            transactionReference = internalOptions.run { if (this is CommonInternalOptions) this.transactionReference else "" },
            errorMessage = ""
        )
    }
}
