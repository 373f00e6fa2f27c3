/*
 * Starts a store-and-forward sale, or a sale that also tokenizes the card, on a device. The
 * command's tax and surcharge amounts are copied into its options. Those options become internal
 * options that serve both as the common options (origin, reference) and as the sale options, and
 * the matching operation is built from them. Verifiers then check the remittance options, the
 * amount against the store-and-forward per-transaction limit, the currency, the transaction
 * reference and the metadata. Only after all of them return is an audit started and the operation
 * sent; unlike the online sale path, no network check runs.
 */
package com.braberix.api.operationinitializer.operationinitializer

import com.braberix.api.HapiImpl
import com.braberix.api.application.operationsender.OperationSender
import com.braberix.api.operationinitializer.commands.SaleCommand
import com.braberix.api.paymentsdk.InstancesManager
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
import com.braberix.api.shared.verifiers.SafCurrencyVerifier
import com.braberix.api.shared.verifiers.StoreAndForwardAndroidAmountVerifier
import com.braberix.api.shared.verifiers.TransactionReferenceVerifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.MaxAmountAllowed
import com.braberix.api.shared.verifiers.parameters.MetadataVerifierParameter
import com.braberix.api.shared.verifiers.parameters.MoneyRemittanceVerifierParameter
import com.braberix.api.shared.verifiers.parameters.SafAmountVerifierParameter
import com.braberix.api.shared.verifiers.parameters.TransactionReferenceVerifierParameter
import java.math.BigInteger

class SafSaleOperationInitializer(
    private val amountVerifier: StoreAndForwardAndroidAmountVerifier,
    private val currencyVerifier: SafCurrencyVerifier,
    private val operationSender: OperationSender
) : SyncCommandHandler<SaleCommand> {

    @Throws(VerificationException::class)
    override fun invoke(eventPayload: SaleCommand): OperationStartResult {
        with(eventPayload) {
            // apply edits the command's own options object, not a copy: a non-null command value
            // overwrites the option and a null one leaves it alone. For example, a command
            // taxAmount of 100 over an option value of 50 gives 100, while a null command value
            // keeps 50.
            val options = options.apply {
                eventPayload.taxAmount?.let { taxAmount = it }
                eventPayload.surchargeAmount?.let { surchargeAmount = it }
            }

            // Whether the card is tokenized depends only on the runtime type of the caller's
            // options.
            val isTokenize = options is SaleAndTokenizeOptions

            val common: CommonInternalOptions
            val sale: SaleOptions
            // Each factory result is stored in both common and sale, so it has to implement both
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

            // Remittance options are checked only when they are present.
            options.moneyRemittanceOptions?.let {
                MoneyRemittanceOptionsVerifier().verify(
                    MoneyRemittanceVerifierParameter(
                        transactionOrigin = common.transactionOrigin, moneyRemittanceOptions = it
                    )
                )
            }

            // The limit is read from the store-and-forward config on every call and wrapped in a
            // BigInteger for the amount check.
            with(amountVerifier) {
                this.verify(
                    SafAmountVerifierParameter(
                        amount = amount,
                        transactionOrigin = common.transactionOrigin,
                        maxAllowed = MaxAmountAllowed(
                            BigInteger.valueOf(InstancesManager.configManager.storeAndForwardConfig().maxAmountPerTransaction.toLong())
                        ),
                        extendedLimitEnabled =  null)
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
            // A VerificationException from any check above skips both this audit start and the
            // send. The audit type follows the options held by the operation:
            // SALE_AND_TOKENIZE_CARD for SaleAndTokenizeOptions, SALE otherwise.
            if (operation.options is SaleAndTokenizeOptions) {
                HapiImpl.auditor.start(TransactionType.SALE_AND_TOKENIZE_CARD)
            } else {
                HapiImpl.auditor.start(TransactionType.SALE)
            }

            // The result is true once the send returns, and the reference comes from the common
            // options.
            operationSender.sendToDevice(device, operation)

            return OperationStartResult(
                operationStarted = true, transactionReference = common.transactionReference, errorMessage = ""
            )
        }
    }
}
