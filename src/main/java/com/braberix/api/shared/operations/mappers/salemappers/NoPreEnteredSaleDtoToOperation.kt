/*
 * Builds a SaleOperation from a sale DTO and reports the outcome as a Result rather than throwing.
 * The configured tip setting is written into the DTO options before the internal options are made.
 * Network, online currency, transaction reference and metadata checks then run, and any exception
 * from them becomes an OtherAmountException error. After that, the sale amount plus tip must be
 * non-zero, and the sale amount must fit in MAX_LENGTH characters.
 */
package com.braberix.api.shared.operations.mappers.salemappers

import com.braberix.api.shared.Result
import com.braberix.api.shared.TipConfiguration
import com.braberix.api.shared.operations.OperationDto
import com.braberix.api.shared.operations.SaleOperation
import com.braberix.api.shared.operations.mappers.Mapper
import com.braberix.api.shared.options.InternalOptionsFactory
import com.braberix.api.shared.verifiers.MetadataVerifier
import com.braberix.api.shared.verifiers.NetworkVerifier
import com.braberix.api.shared.verifiers.OnlineCurrencyVerifier
import com.braberix.api.shared.verifiers.TransactionReferenceVerifier
import com.braberix.api.shared.verifiers.parameters.CurrencyVerifierParameter
import com.braberix.api.shared.verifiers.parameters.MetadataVerifierParameter
import com.braberix.api.shared.verifiers.parameters.NetworkVerifierParameter
import com.braberix.api.shared.verifiers.parameters.TransactionReferenceVerifierParameter

import java.math.BigInteger

class NoPreEnteredSaleDtoToOperation(
    private val tipConfiguration: TipConfiguration?
) : Mapper<OperationDto.Sale, Result<SaleOperation>> {
    companion object {
        /**
         * The maximum number of characters in the amount's decimal text, sign included:
         * 999999999999 passes and 1000000000000 fails.
         */
        const val MAX_LENGTH = 12
    }

    override fun mapFrom(from: OperationDto.Sale): Result<SaleOperation> {
        val options = from.options
        // Mutates the DTO's own options object and overwrites any tip setting it carried, possibly
        // with null. This must come before the factory call so the internal options include the
        // tip setting.
        options.tipConfiguration = tipConfiguration
        val internalOptions = InternalOptionsFactory.createInternalSaleOptions(options)
        val tipAmount = tipConfiguration?.tipAmount ?: BigInteger.ZERO
        val saleOperation = SaleOperation(
            amount = from.amount,
            currency = from.currency,
            options = internalOptions,
        )
        try {
            NetworkVerifier().verify(
                NetworkVerifierParameter(
                    origin = internalOptions.transactionOrigin
                )
            )

            OnlineCurrencyVerifier().verify(
                CurrencyVerifierParameter(
                    saleOperation.currency,
                    origin = internalOptions.transactionOrigin
                )
            )

            TransactionReferenceVerifier().verify(
                TransactionReferenceVerifierParameter(
                    internalOptions,
                    transactionOrigin = internalOptions.transactionOrigin,
                    originalTransactionID = null
                )
            )

            MetadataVerifier().verify(
                MetadataVerifierParameter(
                    metadata = internalOptions.metadata,
                    transactionOrigin = internalOptions.transactionOrigin
                )
            )
        } catch (e: Exception) {
            // Any exception from the checks, whatever its type, is mapped to this single error,
            // and the original exception is not kept.
            return Result.Error(OtherAmountException())
        }

        // The tip is counted here, so amount 0 with tip 150 passes. Amount 0 with no tip
        // configuration is rejected, since the tip then counts as 0.
        if (saleOperation.amount + tipAmount == BigInteger.ZERO) {
            return Result.Error(AmountIsZeroException())
        }

        // Only the sale amount is measured, not the tip; a negative amount's minus sign counts
        // toward the length.
        if (saleOperation.amount.toString().length > MAX_LENGTH) {
            return Result.Error(AmountMaxLengthException())
        }

        return Result.Success(saleOperation)
    }
}
