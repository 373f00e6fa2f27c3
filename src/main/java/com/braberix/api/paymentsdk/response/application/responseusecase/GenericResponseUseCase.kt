/*
 * Turns a generic response into the transaction's final result. The response DTO goes to the
 * shared transaction data, which builds a result. That result is wrapped in a TransactionFinished
 * event and handed to the async event handler.
 */
package com.braberix.api.paymentsdk.response.application.responseusecase

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.transactionresult.domain.TransactionResultEvents
import com.braberix.api.paymentsdk.response.domain.ResponseEvent
import com.braberix.api.shared.Logger

class GenericResponseUseCase: AsyncEventListener<ResponseEvent.GenericResponseEvent> {
    override suspend fun execute(eventPayload: ResponseEvent.GenericResponseEvent) {
        Logger.info("*** Generic Response Use Case ***")
        InstancesManager.asyncEventHandler.handleEvent(
            TransactionResultEvents.TransactionFinished(InstancesManager.transactionData.generateTransactionResult(
            eventPayload.responseDTO)))
    }
}
