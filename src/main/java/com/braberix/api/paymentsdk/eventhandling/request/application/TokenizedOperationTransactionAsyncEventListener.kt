/*
 * Handles a tokenized-operation event much like card tokenization, building a tokenize request
 * from the current transaction data. Instead of a Dagger response component, it passes a
 * transaction data accessor, the formatted payment scenario and the shared EventHandler to
 * tokenizedOperationEvents. The status is then set to waiting for the host before the processing
 * event is raised.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.model.TokenizeRequestFactory
import com.braberix.api.paymentsdk.response.domain.eventhanding.tokenizedOperationEvents
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.paymentsdk.utils.Utils
import com.braberix.api.shared.EventHandler

/**
 * Builds the tokenize request for a tokenized operation and hands it over for processing
 */
class TokenizedOperationTransactionAsyncEventListener(
    private val transactionDataSupplier: () -> TransactionData
) : AsyncEventListener<GenerateRequestEvent.TokenizedOperation> {

    override suspend fun execute(eventPayload: GenerateRequestEvent.TokenizedOperation) {
        val transactionData = transactionDataSupplier.invoke()

        val request = TokenizeRequestFactory.createTokenizeRequest(transactionData)


        InstancesManager.asyncEventHandler
            .tokenizedOperationEvents(
                { InstancesManager.transactionData },
                Utils.formatPaymentScenario(transactionData.payment_scenario),
                EventHandler.getInstance()
            )

        InstancesManager.transactionStatus.waitingHostSend()

        InstancesManager.asyncEventHandler
            .handleEvent(RequestProcessingEvents.TokenizedOperation(request))
    }
}
