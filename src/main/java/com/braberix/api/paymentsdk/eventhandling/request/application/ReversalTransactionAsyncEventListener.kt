/*
 * Turns a reversal event into a processing event for the current operation. It logs the original
 * transaction ID, builds the reversal request from the transaction data and that operation, and
 * marks the card as present and the status as waiting for the host. It then passes a generic
 * response component to genericResponseEvents and only afterwards raises the processing event.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.model.ReversalRequestFactory
import com.braberix.api.paymentsdk.response.domain.eventhanding.genericResponseEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.response.infrastructure.di.ResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.Logger
import com.braberix.api.shared.TerminalType
import com.braberix.api.shared.operations.OperationWithAmountCurrencyAndTransactionId
import com.pax.dal.IPed

class ReversalTransactionAsyncEventListener(
    private val transactionDataSupplier: () -> TransactionData,
    private val iPedSupplier: () -> IPed,
    private val device: TerminalType
) : AsyncEventListener<GenerateRequestEvent.Reversal> {

    override suspend fun execute(eventPayload: GenerateRequestEvent.Reversal) {
        val transactionData = transactionDataSupplier.invoke()

        // Read from InstancesManager rather than the supplier. The cast throws if the current
        // operation is not an OperationWithAmountCurrencyAndTransactionId, so this event only
        // works for such operations.
        val operation =
            InstancesManager.transactionData.currentOperation as OperationWithAmountCurrencyAndTransactionId

        Logger.info("Starting reversal of ${operation.originalTransactionID}")

        val request = ReversalRequestFactory.createReversalRequest(
            transactionData,
            operation
        )

        InstancesManager.cardReader.setCardPresent(true)

        // Unlike the other request listeners here, the status is set before the response component
        // is built.
        InstancesManager.transactionStatus.waitingHostSend()


        val component: ResponseComponent = DaggerResponseComponent.factory()
            .create(
                transactionData,
                iPedSupplier.invoke(),
                device
            )
        InstancesManager.asyncEventHandler.genericResponseEvents(component)

        InstancesManager.asyncEventHandler
            .handleEvent(RequestProcessingEvents.Reversal(request))
    }
}
