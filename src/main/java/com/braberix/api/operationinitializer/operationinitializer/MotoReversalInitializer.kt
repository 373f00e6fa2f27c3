/*
 * Starts a MoTo reversal from a synchronous command. It builds the internal options, starts the
 * audit, and runs the shared checks with amount and currency set to null, so only the original ID,
 * network, token, reference, metadata and remittance checks apply. The command's amount, currency
 * and original ID are then passed unchanged to the transactions manager.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.moto.MoToTransactionsManager
import com.braberix.api.moto.MoToVerifier
import com.braberix.api.operationinitializer.commands.MotoReversalCommand
import com.braberix.api.shared.Device
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter

class MotoReversalInitializer(
    private val cloudApiKey: String,
    private val moToTransactionsManager: MoToTransactionsManager,
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val currencyVerifier: Verifier<CurrencyVerifierParameter>
) : SyncCommandHandler<MotoReversalCommand> {

    @Throws(VerificationException::class)
    override fun invoke(eventPayload: MotoReversalCommand): OperationStartResult {
        // Nothing is copied into the options first; reversals take the options as given.
        val internalOptions = InternalOptionsFactory.createInternalMoToOptions(
            options = eventPayload.options
        )

        // Audited before verification, so a failed check follows an audit start.
        HapiImpl.auditor.start(TransactionType.MOTO_REVERSAL)

        // Uses a new Device() rather than one from the command.
        val moToVerifier = MoToVerifier(Device())

        // The verifiers are still supplied, but null amount and currency make
        // verifyMotoTransaction skip them. The original ID is not blank-normalised as in refund,
        // so a blank ID still reaches OriginalTransactionIdVerifier.
        MotoInitializerUtils.verifyMotoTransaction(
            cloudApiKey = cloudApiKey,
            api = moToTransactionsManager.api,
            moToVerifier = moToVerifier,
            amount = null, // amount is not verified for reversals
            currency = null, // currency is not verified for reversals
            amountVerifier = amountVerifier,
            currencyVerifier = currencyVerifier,
            originalTransactionID = eventPayload.originalTransactionID,
            internalMoToOptions = internalOptions,
            options = eventPayload.options
        )

        // The amount and currency passed here were not checked above.
        moToTransactionsManager.startMoToReversal(
            eventPayload.amount,
            eventPayload.currency,
            eventPayload.originalTransactionID,
            internalOptions
        )

        // Returns the reference from the same internalOptions passed to the manager.
        return OperationStartResult(true, internalOptions.transactionReference, "")
    }
}
