/*
 * Turns a refund request DTO into a RefundOperation after validating it. Internal refund options
 * are built first, since every later check reads the transaction origin from them. The checks then
 * run in order: money remittance (only when present), network, amount, currency, transaction
 * reference and metadata. The first verifier to throw ends the mapping, and no operation is built.
 * The amount and currency verifiers are injected, while the others are created fresh on each call.
 */
package com.braberix.api.shared.operations.mappers

import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.operations.RefundOperation
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.MetadataVerifier
import com.braberix.api.shared.verifiers.MoneyRemittanceOptionsVerifier
import com.braberix.api.shared.verifiers.NetworkVerifier
import com.braberix.api.shared.verifiers.TransactionReferenceVerifier
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.MetadataVerifierParameter
import com.braberix.api.shared.verifiers.parameters.MoneyRemittanceVerifierParameter
import com.braberix.api.shared.verifiers.parameters.NetworkVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter
import com.braberix.api.shared.verifiers.parameters.TransactionReferenceVerifierParameter


/**
 * Keeps no state apart from the two injected verifiers, so one instance can map any number of
 * refunds.
 */
class RefundDtoMapperToOperation(
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val currencyVerifier: Verifier<CurrencyVerifierParameter>
) : Mapper<OperationDto.Refund, RefundOperation> {
    @Throws(VerificationException::class)
    override fun mapFrom(from: OperationDto.Refund): RefundOperation {
        val options = InternalOptionsFactory.createInternalRefundOptions(
            from.options,
            from.originalTransactionID?.isBlank() ?: true
        )

        // Skipped entirely when the caller set no remittance options; the remittance options come
        // from the raw DTO, while the origin comes from the built options.
        from.options.moneyRemittanceOptions?.also {
            MoneyRemittanceOptionsVerifier().verify(
                MoneyRemittanceVerifierParameter(
                    options.transactionOrigin,
                    it
                )
            )
        }

        NetworkVerifier().verify(
            NetworkVerifierParameter(
                origin = options.transactionOrigin
            )
        )

        amountVerifier.verify(
            OnlineAmountVerifierParameter(
                amount = from.amount,
                origin = options.transactionOrigin
            )
        )

        currencyVerifier.verify(
            CurrencyVerifierParameter(
                currency = from.currency,
                origin = options.transactionOrigin
            )
        )

        TransactionReferenceVerifier().verify(
            TransactionReferenceVerifierParameter(
                options = options,
                transactionOrigin = options.transactionOrigin,
                originalTransactionID = from.originalTransactionID
            )
        )

        MetadataVerifier().verify(
            MetadataVerifierParameter(
                metadata = options.metadata,
                transactionOrigin = options.transactionOrigin
            )
        )

        // The original ID may be null here, since no check in this method requires one, and it is
        // copied through unchanged along with amount and currency.
        return RefundOperation(
            amount = from.amount,
            currency = from.currency,
            originalTransactionID = from.originalTransactionID,
            options = options
        )
    }
}
