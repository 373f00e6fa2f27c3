/*
 * Starts a tokenized operation that may carry a follow-up operation. getSecondOperation maps the
 * command's OperationDto into a verified operation with amount and currency, or null for a plain
 * sale. invoke then starts the auditor and sends the device a TokenizedOperation holding a zero
 * amount, the command's currency, the converted options and that follow-up. Mapping happens before
 * the auditor starts, so a verification failure inside a mapper throws before anything is sent.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.TokenizedOperationCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.operations.OperationWithAmountAndCurrency
import com.braberix.api.shared.operations.TokenizedOperation
import com.braberix.api.shared.operations.mappers.RefundDtoMapperToOperation
import com.braberix.api.shared.operations.mappers.RefundReversalDtoMapperToOperation
import com.braberix.api.shared.operations.mappers.SaleReversalDtoMapperToOperation
import com.braberix.api.shared.options.CommonInternalOptions
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.options.Options
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter

import java.math.BigInteger

class TokenizedOperationInitializer(
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val currencyVerifier: Verifier<CurrencyVerifierParameter>,
    private val operationSender: OperationSender
) : SyncCommandHandler<TokenizedOperationCommand> {

    /**
     * A sale yields no follow-up, while the reversal and refund mappers use the injected amount
     * and currency verifiers and may throw VerificationException.
     */
    @Throws(VerificationException::class)
    internal fun getSecondOperation(operation: OperationDto, options: Options): OperationWithAmountAndCurrency? =
        when (operation) {
            is OperationDto.Sale -> null
            is OperationDto.SaleReversal ->
                SaleReversalDtoMapperToOperation(amountVerifier, currencyVerifier).mapFrom(operation)
            is OperationDto.Refund -> {
                // Refund options are rebuilt with the passed transaction reference and origin only
                // when the passed options are CommonInternalOptions; otherwise the refund's own
                // options are used as they are. invoke passes the converted options here.
                val refundOptions = if (options is CommonInternalOptions) {
                    InternalOptionsFactory.createInternalRefundOptions(
                        operation.options,
                        options.transactionReference,
                        options.transactionOrigin
                    )

                } else {
                    operation.options
                }
                // copy leaves the incoming DTO untouched and maps a refund that carries the chosen
                // options.
                RefundDtoMapperToOperation(amountVerifier, currencyVerifier).mapFrom(operation.copy(options = refundOptions))
            }

            is OperationDto.RefundReversal ->
                RefundReversalDtoMapperToOperation(amountVerifier, currencyVerifier).mapFrom(operation)
        }

    @Throws(VerificationException::class)
    override operator fun invoke(eventPayload: TokenizedOperationCommand): OperationStartResult {
        val options = InternalOptionsFactory.createInternalOptions(eventPayload.options)
        val secondOperation = getSecondOperation(eventPayload.operation, options)

        HapiImpl.auditor.start(TransactionType.TOKENIZED_OPERATION)
        // The tokenized operation itself carries a zero amount; any amount sits in the follow-up
        // operation.
        operationSender.sendToDevice(eventPayload.device,
            TokenizedOperation(BigInteger.ZERO, eventPayload.currency, options, secondOperation))
        return OperationStartResult(true, options.transactionReference, "")
    }
}
