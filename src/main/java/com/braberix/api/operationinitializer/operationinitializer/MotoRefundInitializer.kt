/*
 * Starts a MoTo refund from a synchronous command. A blank original transaction ID is first turned
 * into null, so the verifier and the refund operation both see the same value. The refund
 * operation is built before auditing and verification but is submitted only after every shared
 * check passes. No tax or surcharge amounts are copied here.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.moto.MoToTransactionsManager
import com.braberix.api.moto.MoToVerifier
import com.braberix.api.operationinitializer.commands.MotoRefundCommand
import com.braberix.api.shared.Device
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.MoToRefundOperation
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter

class MotoRefundInitializer(
    private val cloudApiKey: String,
    private val moToTransactionsManager: MoToTransactionsManager,
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val currencyVerifier: Verifier<CurrencyVerifierParameter>
) : SyncCommandHandler<MotoRefundCommand> {

    @Throws(VerificationException::class)
    override fun invoke(eventPayload: MotoRefundCommand): OperationStartResult {
        // Built straight from the command's options, with no tax or surcharge step as in sale.
        val internalOptions = InternalOptionsFactory.createInternalMoToOptions(options = eventPayload.options)

        // a blank original transaction ID is treated as absent
        val originalTransactionID = eventPayload.originalTransactionID.takeIf { !it.isNullOrBlank() }

        // Built early but has no effect until startMoToRefund; a VerificationException thrown
        // first discards it.
        val refundOperation = MoToRefundOperation(
            amount = eventPayload.amount,
            currency = eventPayload.currency,
            originalTransactionId = originalTransactionID,
            options = internalOptions
        )

        // Audit starts before the checks, so a rejected refund is still audited as started.
        HapiImpl.auditor.start(TransactionType.MOTO_REFUND)

        // Uses a new Device() rather than any device from the command.
        val moToVerifier = MoToVerifier(Device())

        // With an ID of "" or "  " normalised to null above, the original transaction ID check is
        // skipped entirely.
        MotoInitializerUtils.verifyMotoTransaction(
            cloudApiKey = cloudApiKey,
            api = moToTransactionsManager.api,
            moToVerifier = moToVerifier,
            amount = eventPayload.amount,
            currency = eventPayload.currency,
            amountVerifier = amountVerifier,
            currencyVerifier = currencyVerifier,
            originalTransactionID = originalTransactionID,
            internalMoToOptions = internalOptions,
            options = eventPayload.options
        )

        // Reached only when verifyMotoTransaction returned normally.
        moToTransactionsManager.startMoToRefund(refundOperation)

        // Started is always true here, since any failure already left by exception.
        return OperationStartResult(true, internalOptions.transactionReference, "")
    }
}
