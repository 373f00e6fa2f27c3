/*
 * After a successful tokenized refund, replaces the shared transaction data with one advanced to
 * the event's next operation, then raises a Reversal request event.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.TransactionDataFactory
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.Logger

class SuccessfulTokenizedRefundReversalUseCase
    : AsyncEventListener<ResponseEvent.SuccessfulTokenizedRefundResponseEvent> {
    override suspend fun execute(
        eventPayload: ResponseEvent.SuccessfulTokenizedRefundResponseEvent
    ) {
        Logger.info("*** Successful Tokenized Refund Reversal Use Case ***")
        // The reassignment comes before the dispatch. Any handler of the Reversal event that reads
        // InstancesManager.transactionData therefore finds the updated object.
        InstancesManager.transactionData = TransactionDataFactory.updateTransactionDataWithNextOperation(
            eventPayload.operation, InstancesManager.transactionData)
        InstancesManager.asyncEventHandler.handleEvent(GenerateRequestEvent.Reversal)
    }
}
