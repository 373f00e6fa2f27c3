/*
 * Starts a MoTo sale from a synchronous command. It copies the optional tax and surcharge amounts
 * into the caller's options, builds the internal options and the sale operation, starts the audit,
 * and runs the shared MoTo checks with no original transaction ID. The sale is submitted only if
 * every check passes. A VerificationException from any check propagates to the bus caller.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.moto.MoToTransactionsManager
import com.braberix.api.moto.MoToVerifier
import com.braberix.api.operationinitializer.commands.MotoSaleCommand
import com.braberix.api.shared.Device
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.MoToSaleOperation
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter

class MotoSaleInitializer(
    private val cloudApiKey: String,
    private val moToTransactionsManager: MoToTransactionsManager,
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val currencyVerifier: Verifier<CurrencyVerifierParameter>
) : SyncCommandHandler<MotoSaleCommand> {

    /**
     * Mutates eventPayload.options: non-null tax or surcharge amounts overwrite the values already
     * set there, and null ones leave them unchanged.
     */
    @Throws(VerificationException::class)
    override fun invoke(eventPayload: MotoSaleCommand): OperationStartResult {
        // copy taxAmount into the options
        eventPayload.taxAmount?.let { eventPayload.options.taxAmount = it }

        // copy surchargeAmount into the options
        eventPayload.surchargeAmount?.let { eventPayload.options.surchargeAmount = it }

        // Follows the copies above so the options it reads include tax and surcharge.
        val internalOptions = InternalOptionsFactory.createInternalMoToOptions(options = eventPayload.options)

        // Built before verification but unused until startMoToSale, so a failed check simply drops
        // it.
        val saleOperation = MoToSaleOperation(
            amount = eventPayload.amount,
            currency = eventPayload.currency,
            moToOptions = internalOptions
        )

        // The audit starts before verification, so a sale rejected by a check still has an audit
        // start.
        HapiImpl.auditor.start(TransactionType.MOTO_SALE)

        // A new Device(), not one taken from the command.
        val moToVerifier = MoToVerifier(Device())

        // originalTransactionID is null, so the original ID check is skipped for sales.
        MotoInitializerUtils.verifyMotoTransaction(
            cloudApiKey = cloudApiKey,
            api = moToTransactionsManager.api,
            moToVerifier = moToVerifier,
            amount = eventPayload.amount,
            currency = eventPayload.currency,
            amountVerifier = amountVerifier,
            currencyVerifier = currencyVerifier,
            originalTransactionID = null,
            internalMoToOptions = internalOptions,
            options = eventPayload.options
        )

        // Only reached when no check threw.
        moToTransactionsManager.startMoToSale(saleOperation)

        // The reference comes from the same internalOptions the sale operation carries.
        return OperationStartResult(true, internalOptions.transactionReference, "")
    }
}
