/*
 * Limits the running total of Saf amounts per hashed card and currency. It reads the stored total
 * from the repository and compares it, plus the new amount, against a limit fixed at construction.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.application

import arrow.core.Either
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafAmount
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafHashedPan
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionRepository
import com.braberix.api.shared.Currency

class MaximumAmountProcessedByPanAndCurrencyChecker(
    private val safTransactionRepository: SafTransactionRepository,
    private val maximunAmountToBeProcessed: SafAmount,
) {
    /**
     * Example: with a limit of 100 and a stored total of 80, a new amount of 20 gives 100 and
     * passes, while 21 gives 101 and fails. The bound is inclusive.
     */
    suspend fun checkMaximumAmountToBeProcessed(
        amountToBeProcessed: SafAmount,
        hashedPan: SafHashedPan,
        currency: Currency,
    ): Boolean =
        when (
            val totalAmountByCurrencyAndPan =
                safTransactionRepository.getTotalAmountProcessedByCurrencyAndPan(
                    currency,
                    hashedPan,
                )
        ) {
            is Either.Left -> {
                // A failed total lookup counts as over the limit, so a repository error blocks the
                // insert.
                false
            }

            is Either.Right -> {
                totalAmountByCurrencyAndPan.value.sum(amountToBeProcessed).value() <=
                    maximunAmountToBeProcessed.value()
            }
        }
}
