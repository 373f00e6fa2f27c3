/*
 * Closes a reversal. It marks the shared transaction data with a success response and then
 * publishes a TransactionFinished event built from the reversal's response DTO. The mark is set
 * before generateTransactionResult is called on that same shared data.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.Logger

class ReversalResponseUseCase : AsyncEventListener<ResponseEvent.ReversalResponseEvent> {
    override suspend fun execute(eventPayload: ResponseEvent.ReversalResponseEvent) {
        Logger.info("*** Reversal Response Use Case ***")
        InstancesManager.transactionData.successResponse = "1"
        InstancesManager.asyncEventHandler.handleEvent(
            TransactionResultEvents.TransactionFinished(InstancesManager.transactionData.generateTransactionResult(eventPayload.responseDTO)))
    }
}
