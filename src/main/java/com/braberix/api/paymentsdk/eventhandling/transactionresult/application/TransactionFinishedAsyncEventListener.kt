/*
 * Forwards each TransactionFinished event's result to TransactionResultHandler, the end point of
 * the chain fed by the message-type generator.
 */
package com.braberix.api.paymentsdk.eventhandling.transactionresult.application

import com.braberix.api.paymentsdk.emv.TransactionResultHandler
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents

class TransactionFinishedAsyncEventListener : AsyncEventListener<TransactionResultEvents.TransactionFinished> {
  override suspend fun execute(eventPayload: TransactionResultEvents.TransactionFinished) {
    TransactionResultHandler.transactionFinished(eventPayload.result)
  }
}
