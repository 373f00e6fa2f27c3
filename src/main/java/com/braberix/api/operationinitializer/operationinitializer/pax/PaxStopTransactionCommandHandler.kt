/*
 * Handles a stop-transaction command on PAX terminals by asking the payment engine to stop the
 * current transaction.
 */
package com.braberix.api.operationinitializer.operationinitializer.pax

import com.braberix.api.operationinitializer.commands.StopCurrentTransactionCommand
import com.braberix.api.paymentsdk.PaymentEngine
import com.braberix.api.shared.OperationStartResult
import com.braberix.api.shared.synceventhandling.SyncCommandHandler
import com.braberix.api.shared.synceventhandling.VerificationException

class PaxStopTransactionCommandHandler(private val paymentEngine: PaymentEngine) :
  SyncCommandHandler<StopCurrentTransactionCommand> {

  override fun invoke(eventPayload: StopCurrentTransactionCommand): OperationStartResult {
    val isStopped = paymentEngine.stopCurrentTransaction()
    // When the engine reports that it could not stop, the command fails with an exception instead
    // of a result, so callers never get a false OperationStartResult from here.
    if (!isStopped) {
      throw VerificationException.TransactionCannotBeStoppedVerification
    }

    return OperationStartResult(true, "", "")
  }
}
