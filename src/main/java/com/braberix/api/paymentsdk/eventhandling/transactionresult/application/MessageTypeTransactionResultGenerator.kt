/*
 * Turns a message-type event into a finished-transaction event. It builds a transaction result
 * from the current transaction data and the payload's message type, then hands that result back to
 * the async event handler.
 */
package com.braberix.api.paymentsdk.eventhandling.transactionresult.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.shared.TransactionResultFactory

internal class MessageTypeTransactionResultGenerator :
  AsyncEventListener<TransactionResultEvents.GenerateTransactionResultFromMessageType> {
  override suspend fun execute(
    eventPayload: TransactionResultEvents.GenerateTransactionResultFromMessageType
  ) {
    // The result is built without a gateway response and carries the current operation and
    // transaction type, then is re-dispatched as TransactionFinished.
    InstancesManager.asyncEventHandler
      .handleEvent(
        TransactionResultEvents.TransactionFinished(
          TransactionResultFactory.getTransactionResultFromTransaction(
            InstancesManager.transactionData.generateTransactionResultWithoutResponse(),
            eventPayload.messageType,
            InstancesManager.transactionData.currentOperation,
            InstancesManager.transactionData.currentTransactionType
          )
        )
      )
  }
}
