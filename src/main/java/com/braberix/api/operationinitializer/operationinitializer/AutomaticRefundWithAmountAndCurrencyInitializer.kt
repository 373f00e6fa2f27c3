/*
 * Starts a MoTo refund of a given amount and currency against an earlier transaction ID. It
 * follows the same order as the linked refund without an amount: build internal MoTo options,
 * build the operation, start the MOTO_REFUND audit, run
 * MotoInitializerUtils.verifyMotoTransaction, then pass the operation to MoToTransactionsManager.
 * Because the check runs before startAutomaticRefund, a VerificationException means no refund is
 * started.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.moto.MoToTransactionsManager
import com.braberix.api.moto.MoToVerifier
import com.braberix.api.operationinitializer.commands.AutomaticRefundWithAmountAndCurrency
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

internal class AutomaticRefundWithAmountAndCurrencyInitializer(
    private val cloudApiKey: String,
    private val moToTransactionsManager: MoToTransactionsManager,
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val currencyVerifier: Verifier<CurrencyVerifierParameter>
) : SyncCommandHandler<AutomaticRefundWithAmountAndCurrency> {
    @Throws(VerificationException::class)
    override fun invoke(eventPayload: AutomaticRefundWithAmountAndCurrency): OperationStartResult {
        val options = InternalOptionsFactory.createInternalMoToOptions(eventPayload.options)
        // Unlike the linked refund, this is a MoToRefundOperation that carries the caller's amount
        // and currency alongside the original transaction ID.
        val operation = MoToRefundOperation(
            amount = eventPayload.amount,
            currency = eventPayload.currency,
            originalTransactionId = eventPayload.originalTransactionID,
            options = options
        )
        HapiImpl.auditor.start(TransactionType.MOTO_REFUND)
        val verifier = MoToVerifier(Device())
        // The amount and currency placed in the operation are passed here too, so amountVerifier
        // and currencyVerifier check exactly the values that will be sent.
        MotoInitializerUtils.verifyMotoTransaction(
            cloudApiKey = cloudApiKey,
            api = moToTransactionsManager.api,
            moToVerifier = verifier,
            amount = eventPayload.amount,
            currency = eventPayload.currency,
            amountVerifier = amountVerifier,
            currencyVerifier = currencyVerifier,
            originalTransactionID = eventPayload.originalTransactionID,
            internalMoToOptions = options,
            options = eventPayload.options
        )
        moToTransactionsManager.startAutomaticRefund(operation)
        // The reference comes from the internal options, the same object the operation holds.
        return OperationStartResult(true, options.transactionReference, "")
    }
}
