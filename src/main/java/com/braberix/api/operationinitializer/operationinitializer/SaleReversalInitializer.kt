/*
 * Builds and sends a sale reversal: the command's amount, currency, original transaction ID and
 * options go into a sale reversal DTO. A mapper holding the injected amount and currency verifiers
 * turns that DTO into an operation. A VOID_SALE audit is then started and the operation goes to
 * the command's device. Success is reported with whatever transaction reference the mapped options
 * carry.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.SaleReversalCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.operations.mappers.SaleReversalDtoMapperToOperation
import com.braberix.api.shared.options.CommonInternalOptions
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter

class SaleReversalInitializer(
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val currencyVerifier: Verifier<CurrencyVerifierParameter>,
    private val operationSender: OperationSender
) : SyncCommandHandler<SaleReversalCommand> {

    @Throws(VerificationException::class)
    override fun invoke(eventPayload: SaleReversalCommand): OperationStartResult {
        val jdto = OperationDto.SaleReversal(
            amount = eventPayload.amount,
            currency = eventPayload.currency,
            originalTransactionID = eventPayload.originalTransactionID,
            options = eventPayload.options
        )
        // The mapper is built fresh on every call; if it throws, no audit starts and the device
        // receives nothing.
        val operation = SaleReversalDtoMapperToOperation(
            amountVerifier, currencyVerifier
        ).mapFrom(
            jdto
        )
        val internalOptions = operation.options
        // The audit starts before sending, so a failure during the send still leaves a started
        // VOID_SALE audit.
        HapiImpl.auditor.start(TransactionType.VOID_SALE)
        operationSender.sendToDevice(eventPayload.device, operation)

        // The reference is empty when the mapped options are not CommonInternalOptions.
        return OperationStartResult(
            operationStarted = true,
            transactionReference = internalOptions.run { if (this is CommonInternalOptions) this.transactionReference else "" },
            errorMessage = ""
        )
    }
}
