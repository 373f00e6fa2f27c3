/*
 * Starts an online sale, or a sale that also tokenizes the card, on a device. Tax and surcharge
 * amounts from the command are merged into its options. Those options become internal options that
 * act as both the common options (origin, reference) and the sale options, and the matching
 * operation is built from the amount, the currency and those options. Verifiers for the remittance
 * options, network, amount, currency, transaction reference and metadata run in that order, each
 * given the transaction origin. Only when all of them return is the audit started and the
 * operation sent to the device.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.SaleCommand
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.TransactionType
import com.braberix.api.shared.operations.SaleAndTokenizeOperation
import com.braberix.api.shared.operations.SaleOperation
import com.braberix.api.shared.options.CommonInternalOptions
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.options.SaleAndTokenizeOptions
import com.braberix.api.shared.options.SaleOptions
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.MetadataVerifier
import com.braberix.api.shared.verifiers.MoneyRemittanceOptionsVerifier
import com.braberix.api.shared.verifiers.NetworkVerifier
import com.braberix.api.shared.verifiers.OnlineAndroidAmountVerifier
import com.braberix.api.shared.verifiers.OnlineCurrencyVerifier
import com.braberix.api.shared.verifiers.TransactionReferenceVerifier
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.MetadataVerifierParameter
import com.braberix.api.shared.verifiers.parameters.MoneyRemittanceVerifierParameter
import com.braberix.api.shared.verifiers.parameters.NetworkVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter
import com.braberix.api.shared.verifiers.parameters.TransactionReferenceVerifierParameter

/**
 * The primary constructor takes the verifiers through the generic Verifier interface; the
 * secondary one accepts the concrete online verifiers and forwards them as those generic types.
 */
class SaleOperationInitializer(
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val currencyVerifier: Verifier<CurrencyVerifierParameter>,
    private val operationSender: OperationSender
) : SyncCommandHandler<SaleCommand> {

    // Casts pick the primary constructor instead of this one
    constructor(
        amountVerifier: OnlineAndroidAmountVerifier,
        currencyVerifier: OnlineCurrencyVerifier,
        operationSender: OperationSender
    ) : this(
        amountVerifier as Verifier<OnlineAmountVerifierParameter>,
        currencyVerifier as Verifier<CurrencyVerifierParameter>,
        operationSender
    )

    @Throws(VerificationException::class)
    override fun invoke(eventPayload: SaleCommand): OperationStartResult {
        with(eventPayload) {
            // apply mutates the command's options object itself: a non-null command value replaces
            // the option value and a null one keeps it. So a tax of 100 on the command over 50 in
            // the options ends as 100, while null leaves 50.
            val options = options.apply {
                eventPayload.taxAmount?.let { taxAmount = it }
                eventPayload.surchargeAmount?.let { surchargeAmount = it }
            }

            // Only the runtime type of the caller's options decides whether the card is tokenized.
            val isTokenize = options is SaleAndTokenizeOptions

            val common: CommonInternalOptions
            val sale: SaleOptions
            // Both factory results are held as common and as sale, so each must implement
            // CommonInternalOptions and SaleOptions.
            if (isTokenize) {
                val internal = InternalOptionsFactory.createInternalSaleAndTokenizeOptions(options as SaleAndTokenizeOptions)
                common = internal
                sale = internal
            } else {
                val internal = InternalOptionsFactory.createInternalSaleOptions(options)
                common = internal
                sale = internal
            }

            val operation = if (isTokenize) {
                SaleAndTokenizeOperation(
                    amount = amount,
                    currency = currency,
                    options = sale
                )
            } else {
                SaleOperation(
                    amount = amount,
                    currency = currency,
                    options = sale
                )
            }

            // This check is skipped when no remittance options are set.
            options.moneyRemittanceOptions?.let {
                MoneyRemittanceOptionsVerifier().verify(
                    MoneyRemittanceVerifierParameter(
                        transactionOrigin = common.transactionOrigin, moneyRemittanceOptions = it
                    )
                )
            }

            // The network is checked before the amount and currency, so a network failure is
            // reported ahead of any amount or currency error.
            NetworkVerifier().verify(NetworkVerifierParameter(origin = common.transactionOrigin))

            with(amountVerifier) {
                this.verify(
                    OnlineAmountVerifierParameter(
                        amount = amount, origin = common.transactionOrigin
                    )
                )
            }

            with(currencyVerifier) {
                this.verify(
                    CurrencyVerifierParameter(currency = currency, origin = common.transactionOrigin)
                )
            }

            TransactionReferenceVerifier().verify(
                TransactionReferenceVerifierParameter(
                    options = sale,
                    transactionOrigin = common.transactionOrigin,
                    originalTransactionID = null
                )
            )

            MetadataVerifier().verify(
                MetadataVerifierParameter(
                    metadata = sale.metadata,
                    transactionOrigin = common.transactionOrigin
                )
            )

            // The audit type is read from the operation's options: SALE_AND_TOKENIZE_CARD for
            // SaleAndTokenizeOptions and SALE for anything else. A VerificationException from any
            // check above skips both this step and the send.
            if (operation.options is SaleAndTokenizeOptions) {
                HapiImpl.auditor.start(TransactionType.SALE_AND_TOKENIZE_CARD)
            } else {
                HapiImpl.auditor.start(TransactionType.SALE)
            }

            operationSender.sendToDevice(device, operation)

            // A true result means the operation was passed to the sender without an exception; the
            // reference comes from the common options.
            return OperationStartResult(
                operationStarted = true,
                transactionReference = common.transactionReference,
                errorMessage = ""
            )
        }
    }
}
