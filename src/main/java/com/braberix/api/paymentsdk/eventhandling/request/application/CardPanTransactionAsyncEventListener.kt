/*
 * Turns a card PAN request event into a processing event. It reads the current transaction data,
 * builds the card PAN request from it, and creates a response component from that data, the PED
 * and the terminal type. It passes that component to genericResponseEvents and marks the status as
 * waiting for the host before the processing event carrying the request is raised.
 */
package com.braberix.api.paymentsdk.eventhandling.request.application

import com.braberix.api.paymentsdk.InstancesManager
import com.braberix.api.paymentsdk.eventhandling.AsyncEventListener
import com.braberix.api.paymentsdk.eventhandling.request.domain.GenerateRequestEvent
import com.braberix.api.paymentsdk.eventhandling.request.domain.RequestProcessingEvents
import com.braberix.api.paymentsdk.model.CardPanRequestFactory
import com.braberix.api.paymentsdk.response.domain.eventhanding.genericResponseEvents
import com.braberix.api.paymentsdk.response.infrastructure.di.DaggerResponseComponent
import com.braberix.api.paymentsdk.response.infrastructure.di.ResponseComponent
import com.braberix.api.paymentsdk.transaction.TransactionData
import com.braberix.api.shared.TerminalType
import com.pax.dal.IPed

class CardPanTransactionAsyncEventListener(
    private val transactionDataSupplier: () -> TransactionData,
    private val iPedSupplier: () -> IPed,
    private val device: TerminalType
) : AsyncEventListener<GenerateRequestEvent.CardPan> {

    /**
     * The suppliers are called on every run, so each event uses the transaction data and PED
     * current at that moment rather than those at construction.
     */
    override suspend fun execute(eventPayload: GenerateRequestEvent.CardPan) {
        val transactionData = transactionDataSupplier.invoke()

        val request = CardPanRequestFactory.createCardPanRequest(transactionData)


        val component: ResponseComponent = DaggerResponseComponent.factory()
            .create(
                transactionData,
                iPedSupplier.invoke(),
                device
            )
        InstancesManager.asyncEventHandler.genericResponseEvents(component)

        InstancesManager.transactionStatus.waitingHostSend()
        InstancesManager.asyncEventHandler
            .handleEvent(RequestProcessingEvents.CardPan(request))

    }
}
