/*
 * Starts a refund. The command's amount, currency, original transaction id and options are packed
 * into an OperationDto.Refund. RefundDtoMapperToOperation, given the amount and currency
 * verifiers, turns that into the operation to send. The auditor is started for REFUND before the
 * operation goes to the device.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.RefundCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.operations.mappers.RefundDtoMapperToOperation
import com.braberix.api.shared.options.CommonInternalOptions
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter

class RefundInitializer(
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val currencyVerifier: Verifier<CurrencyVerifierParameter>,
    private val operationSender: OperationSender
) : SyncCommandHandler<RefundCommand> {
    override fun invoke(eventPayload: RefundCommand): OperationStartResult {
        val refundCommand = OperationDto.Refund(
            eventPayload.amount,
            eventPayload.currency,
            eventPayload.originalTransactionID,
            eventPayload.options
        )

        // The verifiers are handed to the mapper instead of being called here, so any checking
        // happens during mapFrom, before the auditor starts.
        val refundOperation =
            RefundDtoMapperToOperation(amountVerifier, currencyVerifier).mapFrom(
                refundCommand
            )
        val options = refundOperation.options


        HapiImpl.auditor.start(TransactionType.REFUND)
        operationSender.sendToDevice(eventPayload.device, refundOperation)
        // The reference is read only when the mapped options are CommonInternalOptions. Any other
        // options type gives an empty reference while still reporting success.
        return OperationStartResult(
            operationStarted = true,
            transactionReference = (options as? CommonInternalOptions)?.transactionReference ?: "",
            errorMessage = ""
        );
    }
}
