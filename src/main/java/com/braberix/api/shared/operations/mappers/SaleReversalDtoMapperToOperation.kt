/*
 * Validates a sale reversal DTO and maps it to a SaleReversalOperation. The internal sale reversal
 * options are created before anything else, because all six verifiers need their transaction
 * origin. The checks follow a fixed order: network, amount, currency, original transaction ID,
 * transaction reference, then metadata. An exception from any of them propagates out of mapFrom
 * unchanged. Only the amount and currency verifiers come from the constructor; the others are new
 * instances on each call.
 */
package com.braberix.api.shared.operations.mappers

import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.operations.SaleReversalOperation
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
 * Keeps only the two injected verifiers; nothing is cached between calls.
 */
class SaleReversalDtoMapperToOperation(
    private val amountVerifier: Verifier<OnlineAmountVerifierParameter>,
    private val currencyVerifier: Verifier<CurrencyVerifierParameter>
) : Mapper<OperationDto.SaleReversal, SaleReversalOperation> {
    /**
     * Declares VerificationException; a throw from any verifier leaves the caller with no
     * operation.
     */
    @Throws(VerificationException::class)
    override fun mapFrom(from: OperationDto.SaleReversal): SaleReversalOperation {
        val options = InternalOptionsFactory.createInternalSaleReversalOptions(from.options)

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

        // The original ID is checked on its own here, before it is handed to the reference check
        // below.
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

        // Metadata is read from the built options rather than the DTO, so it is checked in the
        // form the operation will carry.
        MetadataVerifier().verify(
            MetadataVerifierParameter(
                metadata = options.metadata,
                transactionOrigin = options.transactionOrigin
            )
        )

        return SaleReversalOperation(
            amount = from.amount,
            currency = from.currency,
            originalTransactionID = from.originalTransactionID,
            options = options
        )
    }
}
