/*
 * After a successful tokenized sale, replaces the shared transaction data with one advanced to the
 * event's next operation, then raises a Reversal request event.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.TransactionDataFactory
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.Logger

class SuccessfulTokenizedSaleReversalUseCase
    : AsyncEventListener<ResponseEvent.SuccessfulTokenizedSaleReversalResponseEvent> {
    override suspend fun execute(
        eventPayload: ResponseEvent.SuccessfulTokenizedSaleReversalResponseEvent
    ) {
        Logger.info("*** Successful Tokenized Sale Reversal Use Case ***")
        // The swap happens first. Whatever handles the Reversal event and reads
        // InstancesManager.transactionData then sees the data for the next operation.
        InstancesManager.transactionData = TransactionDataFactory.updateTransactionDataWithNextOperation(
            eventPayload.operation, InstancesManager.transactionData)
        InstancesManager.asyncEventHandler.handleEvent(
            GenerateRequestEvent.Reversal)
    }
}
