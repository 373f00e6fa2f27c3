/*
 * Reports the status of a store-and-forward transaction on PAX terminals. invoke launches the work
 * in the given coroutine scope and returns success at once. The coroutine first looks the
 * reference up in the local SAF database, and only when the reference is not stored there does it
 * ask the backend through SafTransactionForwarded. Every outcome reaches the caller through the
 * event handler, never through the returned result.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax.getsaftransactionstatus

import arrow.core.Either

import com.braberix.api.operationinitializer.commands.GetSafTransactionStatusCommand
import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.shared.EventHandler
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.SafTransactionStatus
import com.braberix.api.shared.storeandforward.TransactionReference
import com.braberix.api.shared.synceventhandling.SyncCommandHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GetSafTransactionStatusCommandHandler(
    private val safTransactionForwarded: SafTransactionForwarded,
    private val eventHandler: EventHandler,
    private val scope: CoroutineScope
) : SyncCommandHandler<GetSafTransactionStatusCommand> {

  override fun invoke(eventPayload: GetSafTransactionStatusCommand): OperationStartResult {
    scope.launch {
      // The database and checker are obtained fresh inside the coroutine for every command rather
      // than held by the handler.
      val database = InstancesManager.getSafTransactionDatabase()
      val safTransactionStoredChecker = SafTransactionStoredChecker(database)
      getSafTransactionStatus(
          safTransactionStoredChecker,
          eventPayload.transactionReference
      )
    }
    return OperationStartResult(true, "", "")
  }

  /**
   * Internal and suspending, so it can be driven directly with a chosen checker without going
   * through invoke and the scope.
   */
  internal suspend fun getSafTransactionStatus(
      safTransactionStoredChecker: SafTransactionStoredChecker,
      transactionReference: TransactionReference
  ) {
    // first we check if the transaction is stored in the database
    val isTransactionStored =
        safTransactionStoredChecker(transactionReference.value())
    if (isTransactionStored) {
      // if the transaction is stored in the database, we report it as stored
      eventHandler.safTransactionStatus(
          transactionReference,
          SafTransactionStatus.STORED
      )
      return
    } else {
      // if the transaction is not stored, we query the backend for its status
      val transactionStatus =
          safTransactionForwarded(transactionReference.value())
      when (transactionStatus) {
        is Either.Left -> {
          // Any Left from the backend, including API errors other than 404, is reported as a
          // generic error that does not carry the reference.
          eventHandler.unexpectedSafTrasnsactionStatusError()
        }

        is Either.Right -> {
          val status = transactionStatus.value
          eventHandler.safTransactionStatus(transactionReference, status)
        }
      }
    }
  }
}
