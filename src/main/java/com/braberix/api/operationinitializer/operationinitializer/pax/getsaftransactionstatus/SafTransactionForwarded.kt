/*
 * Asks the backend for the status of a SAF transaction by reference. It turns the network response
 * into either a domain status or an UnexpectedSafTransactionStatusException carrying that
 * reference.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.getsaftransactionstatus

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.GetSafTransactionStatusResponse
import com.braberix.api.paymentsdk.eventhandling.saftransactions.infrastructure.SafTransactionRetrofit
import com.braberix.api.shared.SafTransactionStatus
import com.braberix.api.shared.TransactionStatusEnum
import com.braberix.api.shared.networking.crapi.NetworkResponse

class SafTransactionForwarded(
  private val safTransactionRetrofit: SafTransactionRetrofit
) {
  suspend operator fun invoke(transactionReference: String): Either<UnexpectedSafTransactionStatusException, SafTransactionStatus> {
    val response = safTransactionRetrofit.getSafTransactionStatus(
      transactionReference
    )
    when (response) {
      is NetworkResponse.ApiError -> {
        // a 404 means the backend does not know the transaction
        return when (response.code) {
          // A 404 becomes a normal NOT_FOUND status on the Right side, while any other API error
          // code, for example 500, goes Left.
          404 -> SafTransactionStatus.NOT_FOUND.right()
          else -> UnexpectedSafTransactionStatusException(
            transactionReference
          ).left()
        }
      }

      is NetworkResponse.NetworkError,
      is NetworkResponse.UnknownError -> {
        // These responses carry no status, so they go Left just like unexpected API codes.
        return UnexpectedSafTransactionStatusException(
          transactionReference
        ).left()
      }

      is NetworkResponse.Success -> {
        // The success body is cast to GetSafTransactionStatusResponse, so a body of any other type
        // throws ClassCastException here instead of producing a Left.
        val backendStatus =
          (response.body as GetSafTransactionStatusResponse).status
        // Backend and domain values map one to one. The when has no else branch, so it must cover
        // every backend value, and each new backend value needs its own branch here.
        val domainStatus = when (backendStatus) {
          TransactionStatusEnum.SUCCEEDED -> SafTransactionStatus.SUCCEEDED
          TransactionStatusEnum.FAILED -> SafTransactionStatus.FAILED
          TransactionStatusEnum.REFUNDED -> SafTransactionStatus.REFUNDED
          TransactionStatusEnum.CANCELLED -> SafTransactionStatus.CANCELLED
          TransactionStatusEnum.CAPTURED -> SafTransactionStatus.CAPTURED
          TransactionStatusEnum.IN_PROGRESS -> SafTransactionStatus.IN_PROGRESS
        }
        return domainStatus.right()
      }
    }
  }
}
