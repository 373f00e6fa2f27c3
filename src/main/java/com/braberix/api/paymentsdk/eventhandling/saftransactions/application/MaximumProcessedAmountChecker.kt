/*
 * Limits the running total of Saf amounts per currency across all cards. It adds the new amount to
 * the repository's stored total and compares the sum with a limit fixed at construction.
 */
package com.braberix.api.paymentsdk.eventhandling.saftransactions.application

import arrow.core.Either
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafAmount
import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionRepository
import com.braberix.api.shared.Currency

class MaximumProcessedAmountChecker(
    private val safTransactionRepository: SafTransactionRepository,
    private val maximunAmountToBeProcessed: SafAmount,
) {
    suspend fun checkMaximumAmountToBeProcessed(
        amountToBeProcessed: SafAmount,
        currency: Currency,
    ): Boolean =
        when (
            val totalAmountByCurrency =
                safTransactionRepository.getTotalAmountProcessedByCurrency(currency)
        ) {
            is Either.Left -> false
            is Either.Right -> {
                // The bound is inclusive: with a limit of 500 and a stored total of 450, a new
                // amount of 50 passes and 51 fails.
                totalAmountByCurrency.value.sum(amountToBeProcessed).value() <= maximunAmountToBeProcessed.value()
            }
        }
}
