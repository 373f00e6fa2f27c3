/*
 * Starts a MoTo refund that is linked to an earlier transaction only by its GUID, with no amount
 * or currency of its own. The command's options become internal MoTo options. The
 * MoToLinkedRefundOperation, the MotoInitializerUtils check and the returned result all share
 * those options, so all three carry the same transaction reference. The refund is handed to
 * MoToTransactionsManager only after the check returns, so a VerificationException ends the call
 * before any refund starts.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.moto.MoToTransactionsManager
import com.braberix.api.moto.MoToVerifier
import com.braberix.api.operationinitializer.commands.AutomaticRefundCommand
import com.braberix.api.shared.Device
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.MoToLinkedRefundOperation
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter

internal class AutomaticRefundInitializer(
    private val cloudApiKey: String,
    private val moToTransactionsManager: MoToTransactionsManager,
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val currencyVerifier: Verifier<CurrencyVerifierParameter>
) : SyncCommandHandler<AutomaticRefundCommand> {
    @Throws(VerificationException::class)
    override fun invoke(eventPayload: AutomaticRefundCommand): OperationStartResult {
        val options = InternalOptionsFactory.createInternalMoToOptions(eventPayload.options)
        val operation = MoToLinkedRefundOperation(
            originalTransactionId = eventPayload.originalGuid,
            options = options
        )
        HapiImpl.auditor.start(TransactionType.MOTO_REFUND)
        val verifier = MoToVerifier(Device())
        // Amount and currency go in as null because this command carries neither; the original
        // GUID alone names what is refunded.
        MotoInitializerUtils.verifyMotoTransaction(
            cloudApiKey = cloudApiKey,
            api = moToTransactionsManager.api,
            moToVerifier = verifier,
            amount = null,
            currency = null,
            amountVerifier = amountVerifier,
            currencyVerifier = currencyVerifier,
            originalTransactionID = eventPayload.originalGuid,
            internalMoToOptions = options,
            options = eventPayload.options
        )
        moToTransactionsManager.startAutomaticRefund(operation)
        // The flag is true whenever every step above returned without throwing.
        return OperationStartResult(true, options.transactionReference, "")
    }
}
