/*
 * Turns a refund reversal DTO into a RefundReversalOperation and rejects it when any check fails.
 * Options are built from the DTO first because each verifier takes the transaction origin from
 * them. The network, amount, currency, original transaction ID, transaction reference and metadata
 * verifiers then run in that order. Whichever throws first ends the call, so later checks never
 * run and no operation is returned. Only the amount and currency checks use injected verifiers;
 * the rest are created per call.
 */
package com.braberix.api.shared.operations.mappers

import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.operations.RefundReversalOperation
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.synceventhandling.VerificationException
import com.braberix.api.shared.verifiers.MetadataVerifier
import com.braberix.api.shared.verifiers.NetworkVerifier
import com.braberix.api.shared.verifiers.OriginalTransactionIdVerifier
import com.braberix.api.shared.verifiers.TransactionReferenceVerifier
import com.braberix.api.shared.verifiers.Verifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.MetadataVerifierParameter
import com.braberix.api.shared.verifiers.parameters.NetworkVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OnlineAmountVerifierParameter
import com.braberix.api.shared.verifiers.parameters.OriginalTransactionIdVerifierParameter
import com.braberix.api.shared.verifiers.parameters.TransactionReferenceVerifierParameter

/**
 * Holds no state besides the injected verifiers, so each mapFrom call is independent.
 */
class RefundReversalDtoMapperToOperation(
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val currencyVerifier: Verifier<CurrencyVerifierParameter>
) : Mapper<OperationDto.RefundReversal, RefundReversalOperation> {
    @Throws(VerificationException::class)
    override fun mapFrom(from: OperationDto.RefundReversal): RefundReversalOperation {
        // Only the DTO options feed the factory here; no blank-ID flag is passed, unlike the
        // refund path.
        val options = InternalOptionsFactory.createInternalRefundReversalOptions(from.options)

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

        // Runs before the reference check, so a rejected ID stops the call before the reference
        // verifier sees it.
        OriginalTransactionIdVerifier().verify(
            OriginalTransactionIdVerifierParameter(
                originalTransactionID = from.originalTransactionID,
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

        // Reached only when every verifier returned normally; amount, currency and ID are copied
        // unchanged from the DTO.
        return RefundReversalOperation(
            amount = from.amount,
            currency = from.currency,
            originalTransactionID = from.originalTransactionID,
            options = options
        )
    }
}
