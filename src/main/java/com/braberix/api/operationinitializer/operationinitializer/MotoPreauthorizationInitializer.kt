/*
 * Starts a MoTo preauthorization from a synchronous command. It first copies the optional tax and
 * surcharge amounts into the caller's options, then builds the internal options, starts the audit,
 * and runs the shared MoTo checks. Only after all of these pass does it hand the operation to the
 * transactions manager. Unlike the other MoTo initializers, it gives MoToVerifier the device
 * carried by the command.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.moto.MoToTransactionsManager
import com.braberix.api.moto.MoToVerifier
import com.braberix.api.operationinitializer.commands.MotoPreauthorizationCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.MoToPreauthorizationOperation
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter

class MotoPreauthorizationInitializer(
    private val cloudApiKey: String,
    private val moToTransactionsManager: MoToTransactionsManager,
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val currencyVerifier: Verifier<CurrencyVerifierParameter>
) : SyncCommandHandler<MotoPreauthorizationCommand> {

    /**
     * Mutates eventPayload.options. A non-null taxAmount or surchargeAmount overwrites whatever
     * the options already held, and a null one leaves it untouched.
     */
    @Throws(VerificationException::class)
    override fun invoke(eventPayload: MotoPreauthorizationCommand): OperationStartResult {
        // copy taxAmount into the options
        eventPayload.taxAmount?.let { eventPayload.options.taxAmount = it }

        // copy surchargeAmount into the options
        eventPayload.surchargeAmount?.let { eventPayload.options.surchargeAmount = it }

        // Must come after the two copies above so that the options it reads already hold tax and
        // surcharge.
        val internalOptions = InternalOptionsFactory.createInternalMoToOptions(
            options = eventPayload.options
        )

        // The audit starts before verification, so a failed check still follows an audit start.
        HapiImpl.auditor.start(TransactionType.MOTO_PREAUTHORIZATION)

        // Uses the command's own device, while sale, refund and reversal each pass a new Device().
        val moToVerifier = MoToVerifier(eventPayload.device)

        // No original transaction ID applies to a preauthorization, so that check is skipped.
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

        // Reached only if no check threw; the operation is built here from the same
        // internalOptions that were verified.
        moToTransactionsManager.startMoToPreauthorization(
            MoToPreauthorizationOperation(
                amount = eventPayload.amount,
                currency = eventPayload.currency,
                moToOptions = internalOptions
            )
        )

        // The reference returned is the one held in internalOptions, the same object handed to the
        // manager.
        return OperationStartResult(true, internalOptions.transactionReference, "")
    }
}
