/*
 * Tells whether a SAF transaction with the given reference is held in the local repository by
 * turning the repository's Either result into a Boolean.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.getsaftransactionstatus

import arrow.core.Either

import com.braberix.api.paymentsdk.eventhandling.saftransactions.domain.SafTransactionRepository

class SafTransactionStoredChecker(
    private val safTransactionRepository: SafTransactionRepository
) {
  suspend operator fun invoke(
      transactionReference: String
  ): Boolean {
    return when (safTransactionRepository.getSafTransactionByReference(
        transactionReference
    ))
    {
      is Either.Right -> {
        true
      }
      is Either.Left -> {
        // Any Left, whatever its cause, counts as not stored, so the caller then asks the backend.
        false
      }
    }
  }
}
